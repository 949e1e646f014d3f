// Stand-in for the ad network, which is not rebuilt: a banner that is a plain grey bar, and an
// interstitial that never has an ad loaded, so its action runs at once.
package com.mivorio.dev649829.app730563;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

final class StandInAds {
    static View createBanner(Context context, AdSettings.Placement placement) {
        View banner = new View(context);
        banner.setBackgroundColor(Color.LTGRAY);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return banner;
    }

    static final class Interstitial extends InterstitialHelperBase {
        @Override
        protected boolean canShowFrom(Activity activity) {
            return false;
        }

        @Override
        protected int getAdState() {
            return ActionTiming.RUN_AFTER_CLOSE;
        }

        @Override
        protected boolean isReady() {
            return isLoaded();
        }

        @Override
        protected boolean isLoaded() {
            return false;
        }

        @Override
        protected void load() {
        }
    }
}
