/*
 * Launches the gallery through AppStart to check its grid, toolbar and banner, and follows the
 * photo screen's up arrow back. Its static helpers drive Robolectric's paused main looper and are
 * shared with other tests: idle runs what is queued now, and idleUntil alternates sleeping and
 * idling so work posted from other threads can land.
 */
package com.mivorio.dev649829.app730563;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * Asset folder of the gallery photos; names from the photo index array are appended to it.
     */
    static final String FOLDER = "Gallery122698/gallery_730563_649829_122698/";

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for the loader thread's posts.
     */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 10 ms plus idling, about two seconds, stopping as soon as the
        // condition holds.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Checked again so that a timeout fails with this message instead of passing unnoticed.
        assertTrue("condition not met in time", condition.call());
    }

    @Test
    public void launchShowsOneThumbnailPerPhotoWithTitleAndBanner() throws Exception {
        final Gallery122698 gallery = (Gallery122698) AppStart.launch();
        final RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        final String[] names = gallery.getResources().getStringArray(R.array.Gallery122698_photo_index_files);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Holds only when every attached thumbnail has a drawable, that is, when all loads
                // have posted back.
                for (int i = 0; i < grid.getChildCount(); i++) {
                    if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                        return false;
                    }
                }
                return true;
            }
        });
        // Every photo must be bound at once, one grid child per name.
        assertEquals(names.length, grid.getChildCount());
        for (int i = 0; i < names.length; i++) {
            ImageView thumbnail = (ImageView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
            Bitmap expected = BitmapFactory.decodeStream(gallery.getAssets().open(FOLDER + names[i]));
            // sameAs compares size, config and pixels, so each cell must hold exactly its decoded
            // asset in adapter order.
            assertTrue(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().sameAs(expected));
        }
        Toolbar toolbar = (Toolbar) gallery.findViewById(R.id.toolbar);
        assertEquals(gallery.getString(R.string.Gallery122698_activity_title), toolbar.getTitle().toString());
        // The launcher screen shows no up arrow.
        assertNull(toolbar.getNavigationIcon());
        // Exactly one banner is added to the content ad layout.
        assertEquals(1, ((LinearLayout) gallery.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void upArrowOfPhotoScreenReturnsToGallery() {
        Gallery122698_Content content = Robolectric.buildActivity(Gallery122698_Content.class).setup().get();
        Toolbar toolbar = (Toolbar) content.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        // The up arrow is the toolbar's ImageButton child; clicking it reaches
        // onOptionsItemSelected as android.R.id.home.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        Intent up = shadowOf(content).getNextStartedActivity();
        assertEquals(Gallery122698.class.getName(), up.getComponent().getClassName());
        // CLEAR_TOP must be among the flags, as MivorioActivity sets it on every up navigation.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
