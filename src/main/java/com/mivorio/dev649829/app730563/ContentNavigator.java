/*
 * Sends every screen start through AdManager's shared interstitial, handing show a Runnable so the
 * ad logic, not the caller, decides when startActivity runs.
 */
package com.mivorio.dev649829.app730563;

import android.app.Activity;
import android.content.Intent;

final class ContentNavigator {
    /**
     * Starts the intent at the time the interstitial chooses.
     */
    static void navigate(final Activity activity, final Intent intent) {
        AdManager.interstitial.show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
