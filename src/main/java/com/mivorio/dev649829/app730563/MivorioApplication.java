/*
 * Keeps the running Application in a static field for code without a Context at hand; getInstance
 * returns null until onCreate has run.
 */
package com.mivorio.dev649829.app730563;

import android.app.Application;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        com.flurry.android.a.a(this, new AppLaunchCallback());
    }
}
