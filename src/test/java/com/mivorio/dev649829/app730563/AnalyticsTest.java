/*
 * Launches the app under Robolectric and checks what is recorded in the static fields of
 * com.flurry.android.a, which each test empties first.
 */
package com.mivorio.dev649829.app730563;

import com.flurry.android.a;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private static final String PACKAGE = "com.mivorio.dev649829.app730563";

    @Before
    public void newAgentState() {
        // The agent's state is static and outlives each test's application.
        a.sessionStarted = false;
        a.properties.clear();
        a.events.clear();
    }

    private static List<String> eventsWithType() {
        List<String> logged = new ArrayList<String>();
        for (Map.Entry<String, Map<String, String>> event : a.events) {
            // Every recorded event must carry this app's package name.
            assertEquals(PACKAGE, event.getValue().get("package_name"));
            String type = event.getValue().get("activity_type");
            // For example, page_view with activity_type Photo becomes "page_view:Photo", while
            // banner_ad with no type stays "banner_ad".
            logged.add(type == null ? event.getKey() : event.getKey() + ":" + type);
        }
        return logged;
    }

    @Test
    public void startBeginsOneSessionAndScreensLogPageViewsAndBanners() throws Exception {
        AppStart.launch();
        // The photo screen is built after the launcher screen, so both screens' events land in one
        // list.
        Robolectric.buildActivity(Gallery122698_Content.class).setup();
        assertEquals(PACKAGE, a.properties.get("package_name"));
        // app_launch appears once, after the first screen's page view and banner, even though both
        // screens start.
        assertEquals(Arrays.asList("page_view:Photo Index", "banner_ad", "app_launch", "page_view:Photo", "banner_ad"), eventsWithType());
    }

    @Test
    public void nothingIsLoggedWhileAnalyticsIsOff() throws Exception {
        a.enabled = false;
        AppStart.launch();
        assertTrue(a.events.isEmpty());
        assertTrue(a.properties.isEmpty());
    }
}
