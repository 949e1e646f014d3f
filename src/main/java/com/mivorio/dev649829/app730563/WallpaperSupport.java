/*
 * Checks for and opens the system's ACTION_SET_WALLPAPER screen; supportsAttachIntent and
 * hasFallback give the same answer by resolving that intent.
 */
package com.mivorio.dev649829.app730563;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's own wallpaper screen, used where no app takes a "Set as" request.
 */
final class WallpaperSupport {
    static boolean supportsAttachIntent() {
        return hasFallback();
    }

    static boolean hasFallback() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    static void showFallback(Activity activity) {
        // Throws ActivityNotFoundException if nothing handles the intent, so check hasFallback
        // first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
