/*
 * Answers device and store questions from the application context, so it can only be used after
 * MivorioApplication.onCreate has stored that instance. The store checks compare the installer's
 * package name with two fixed names. The link helpers resolve intents or catch failures, so
 * callers get an empty string or a toast rather than an exception.
 */
package com.mivorio.dev649829.app730563;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * What the device and the store that installed the app allow, read through the application
 * context.
 */
final class DeviceCapabilities {
    private static final String AMAZON_STORE = "com.amazon.venezia";
    private static final String ALTERNATE_STORE = "com.baidu.appsearch";

    private static Context appContext() {
        return MivorioApplication.getInstance();
    }

    private static String installer() {
        // Null when no installer is recorded, as with an adb install; the checks below call equals
        // on the constant, so that case gives false instead of throwing.
        return appContext().getPackageManager().getInstallerPackageName(appContext().getPackageName());
    }

    static boolean isLowMemory() {
        return ((ActivityManager) appContext().getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
    }

    static boolean disablesWallpaper() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(appContext());
        // True if the device has no wallpaper support at all or a restriction forbids setting one.
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }

    static boolean isAmazonStore() {
        return AMAZON_STORE.equals(installer());
    }

    static boolean hasAlternateStore() {
        return ALTERNATE_STORE.equals(installer());
    }

    /**
     * "details?id=PKG" gives "android?p=PKG"; any other link has no id and gives "".
     */
    static String getAsin(String link) {
        if (link.startsWith("details?id=")) {
            return "android?p=" + link.substring("details?id=".length());
        }
        return "";
    }

    /**
     * The market link when the store that installed the app has an activity for it, else "".
     */
    static String getAlternateStoreLink(Context context, String link) {
        String url = "market://" + link;
        // setPackage limits resolution to the installing store; when the installer is null the
        // restriction is cleared and any app that views market links can match.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(installer());
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            return url;
        }
        return "";
    }

    /**
     * Views url, else fallbackUrl; when neither can be opened, a toast says so.
     */
    static void openLink(Context context, String url, String fallbackUrl) {
        // Tries url first; an ActivityNotFoundException moves on to fallbackUrl, and the first
        // start that succeeds returns before the toast.
        for (String link : new String[] {url, fallbackUrl}) {
            try {
                // NEW_TASK allows starting from a context that is not an activity, such as the
                // application.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            } catch (ActivityNotFoundException e) {
            }
        }
        Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
    }
}
