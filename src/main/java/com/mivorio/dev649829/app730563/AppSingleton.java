/*
 * Single instance built lazily: Holder's static field is created on Holder's first use, and the
 * private constructor stops other instances.
 */
package com.mivorio.dev649829.app730563;

public final class AppSingleton {
    static final class Holder {
        public static final AppSingleton INSTANCE = new AppSingleton();
    }

    private AppSingleton() {
    }
}
