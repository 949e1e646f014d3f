/*
 * Adds banner views to a caller's layout and logs each one, and holds the single interstitial
 * shared app-wide, through which ContentNavigator starts screens and which resetInterstitial asks
 * to load again.
 */
package com.mivorio.dev649829.app730563;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Places banners and keeps the interstitial that navigation runs through.
 */
final class AdManager {
    static final InterstitialHelperBase interstitial = new StandInAds.Interstitial();

    static void showBanner(Activity activity, LinearLayout layout) {
        loadBanner(activity, layout, AdSettings.Placement.CONTENT);
    }

    static void loadBanner(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
        // A null layout is skipped entirely: no view is added and no banner is logged.
        if (layout != null) {
            layout.addView(StandInAds.createBanner(activity, placement));
            PageTracker.logBannerAd();
        }
    }

    /**
     * Has the interstitial load its next ad.
     */
    static void resetInterstitial() {
        interstitial.load();
    }
}
