package com.mivorio.dev649829.app730563;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    private static final String PACKAGE = "com.mivorio.dev649829.app730563";
    private final Application app = RuntimeEnvironment.getApplication();

    private void installedBy(String store) {
        app.getPackageManager().setInstallerPackageName(PACKAGE, store);
    }

    /**
     * Lets an activity take the intent; with activities checked, others fail as on a device.
     */
    private void handled(Intent intent, String store) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = store;
        info.activityInfo.name = "StorePage";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        shadowOf(app).checkActivities(true);
    }

    private String opened() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Null when nothing was started; each call consumes one started intent, so a test can
        // check two launches in turn.
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void opensPlayStorePage() {
        new Market208459().runIntent(app);
        assertEquals("market://details?id=" + PACKAGE, opened());
    }

    @Test
    public void linksFallBackToWebPageThenToAMessage() {
        handled(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + PACKAGE)), "com.android.browser");
        new Market208459().runIntent(app);
        assertEquals("http://play.google.com/store/apps/details?id=" + PACKAGE, opened());

        // With the com.amazon.venezia installer and checking still on, nothing starts, not even
        // the registered Play web link, and the unable_to_open_market_link toast shows instead.
        installedBy("com.amazon.venezia");
        new Market208459().runIntent(app);
        assertNull(opened());
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amazonInstallOpensAmazonPage() {
        installedBy("com.amazon.venezia");
        new Market208459().runIntent(app);
        assertEquals("amzn://apps/android?p=" + PACKAGE, opened());
        assertEquals("", DeviceCapabilities.getAsin("developer?id=mivorio"));
    }

    @Test
    public void alternateStoreOpensItsLinkOnlyWhenItHandlesIt() {
        // With checking on and nothing registered for com.baidu.appsearch, nothing starts, and
        // unlike the failed fallback above no toast is shown.
        installedBy("com.baidu.appsearch");
        shadowOf(app).checkActivities(true);
        new Market208459().runIntent(app);
        assertNull(opened());
        assertEquals(0, ShadowToast.shownToastCount());

        // Robolectric matches whole intents: the store answers the check for it and the plain link.
        handled(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE)), "com.baidu.appsearch");
        handled(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE)).setPackage("com.baidu.appsearch"), "com.baidu.appsearch");
        new Market208459().runIntent(app);
        assertEquals("market://details?id=" + PACKAGE, opened());
    }
}
