/*
 * Static helpers that each call a.a() first. Only when it returns true do they call a.a with an
 * event name and a map holding the package name, or call a.b. logPageView also adds the activity
 * name unless it is null or empty.
 */
package com.mivorio.dev649829.app730563;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({ "UnusedDeclaration" })
public final class PageTracker {
    public static void logBannerAd() {
        if (a.a()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("package_name", "com.mivorio.dev649829.app730563");
            a.a("banner_ad", params);
        }
    }

    public static void logPageView(String activityName) {
        if (a.a()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("package_name", "com.mivorio.dev649829.app730563");
            if (activityName != null && !activityName.equals("")) {
                params.put("activity_type", activityName);
            }
            a.a("page_view", params);
        }
    }

    public static boolean isEnabled() {
        return a.a();
    }

    public static void startSession() {
        if (a.a()) {
            a.b();
        }
    }
}
