/*
 * Drives InterstitialHelperBase.show through anonymous subclasses with fixed timing and readiness,
 * counting how often the navigation action runs under each ActionTiming. A second test sets the
 * static awaitingPause flag and sends broadcasts to AudioServiceReceiver to check that a Paused
 * status clears it and a Playing status leaves it.
 */
package com.mivorio.dev649829.app730563;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * Runs of action across the whole first test; each block asserts the running total.
     */
    private int runs;

    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            runs++;
        }
    };

    /**
     * An interstitial with the timing and readiness the test gives it.
     */
    private static InterstitialHelperBase interstitial(final int timing, final boolean ready) {
        return new InterstitialHelperBase() {
            @Override
            protected boolean canShowFrom(Activity activity) {
                return true;
            }

            @Override
            protected int getAdState() {
                return timing;
            }

            @Override
            protected boolean isReady() {
                return ready;
            }

            @Override
            protected boolean isLoaded() {
                return ready;
            }

            @Override
            protected void load() {
            }
        };
    }

    @Test
    public void actionRunsOnceAtTheTimeItsTimingChooses() {
        // show returns false when no ad is ready, whatever the timing.
        assertFalse(interstitial(ActionTiming.RUN_AFTER_CLOSE, false).show(action));
        assertEquals("no ad ready runs at once", 1, runs);

        InterstitialHelperBase before = interstitial(ActionTiming.RUN_BEFORE, true);
        assertTrue(before.show(action));
        // The count is first checked after continueAfterAd, so this block proves one run in total,
        // not when in the sequence it came.
        before.continueAfterAd();
        assertEquals(2, runs);

        assertTrue(interstitial(ActionTiming.RUN_WITH, true).show(action));
        // RUN_WITH needs no continue call: the action has run by the time show returns.
        assertEquals(3, runs);

        InterstitialHelperBase afterClose = interstitial(ActionTiming.RUN_AFTER_CLOSE, true);
        afterClose.show(action);
        afterClose.continueAfterSkip();
        assertEquals("a skip leaves it pending", 3, runs);
        afterClose.continueAfterAd();
        // The second continueAfterAd must not run it again, so the action fires once per show.
        afterClose.continueAfterAd();
        assertEquals(4, runs);

        InterstitialHelperBase afterEvent = interstitial(ActionTiming.RUN_AFTER_EVENT, true);
        // Nothing yet: RUN_AFTER_EVENT runs the action only after the continue calls, here a skip
        // and then an ad close.
        afterEvent.show(action);
        assertEquals(4, runs);
        afterEvent.continueAfterSkip();
        afterEvent.continueAfterAd();
        assertEquals(5, runs);
    }

    @Test
    public void audioReceiverConsumesOnePauseWhileAwaitingIt() {
        InterstitialHelperBase.awaitingPause = true;
        // The receiver's action and extra names are hidden: they are empty here.
        Intent status = new Intent("").setClass(RuntimeEnvironment.getApplication(), InterstitialHelperBase.AudioServiceReceiver.class);
        // Each send copies status and adds its own extra, so the two broadcasts never share one
        // Intent.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(status).putExtra("", "Playing"));
        GalleryTest.idle();
        assertTrue(InterstitialHelperBase.awaitingPause);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(status).putExtra("", "Paused"));
        GalleryTest.idle();
        assertFalse(InterstitialHelperBase.awaitingPause);
    }
}
