/*
 * Drives Gallery122698 and Gallery122698_Content under Robolectric: a thumbnail tap starts the
 * content screen at that position, each page shows the title and caption from the photo resource
 * arrays, and swipes, the captions menu item and recreation keep every page's caption visibility
 * in step. open builds and sets up the content activity, then idles through GalleryTest.idle so
 * page fragments exist before assertions. page reaches a page's view through the pager adapter's
 * fragmentRefs and is shared with the share and wallpaper tests. A page can only be read once the
 * pager has made it, which ViewPager does for the current item and its neighbours.
 */
package com.mivorio.dev649829.app730563;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest {

    private static ActivityController<Gallery122698_Content> open(Intent intent) {
        ActivityController<Gallery122698_Content> controller = Robolectric.buildActivity(Gallery122698_Content.class, intent).setup();
        GalleryTest.idle();
        return controller;
    }

    static View page(Gallery122698_Content content, int position) {
        return content.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private static int captionVisibility(Gallery122698_Content content, int position) {
        return page(content, position).findViewById(R.id.caption).getVisibility();
    }

    /**
     * Fakes a fling from 90% of the width: eight moves of 10% each, 10 ms apart, reach 10%, and
     * the up at 90 ms ends there, an 80% drag left that settles on the next page. y stays at
     * mid-height so the gesture is purely horizontal.
     */
    private static void swipeLeft(View pager) {
        long start = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float x = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i, MotionEvent.ACTION_MOVE, x - pager.getWidth() * 0.1f * i, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 90, MotionEvent.ACTION_UP, x - pager.getWidth() * 0.8f, y, 0));
        GalleryTest.idle();
    }

    @Test
    public void tapOnThumbnailOpensThatPhoto() {
        Gallery122698 gallery = (Gallery122698) Robolectric.buildActivity(Gallery122698.class).setup().get();
        GalleryTest.idle();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        // Clicking grid position 2 must start the content screen, and opening that very intent
        // must land on page 2, so the position travels in the intent.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery122698_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, open(started).get().viewPager.getCurrentItem());
    }

    @Test
    public void pagesShowPhotoTitleCaptionAndSwipeToNext() throws Exception {
        final Gallery122698_Content content = open(new Intent()).get();
        assertEquals(0, content.viewPager.getCurrentItem());
        String[] titles = content.getResources().getStringArray(R.array.Gallery122698_photo_titles);
        String[] captions = content.getResources().getStringArray(R.array.Gallery122698_photo_captions);
        // Page 0's drawable may arrive after the first idle, so the test keeps idling through
        // GalleryTest.idleUntil until the ImageView has one.
        GalleryTest.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) page(content, 0).findViewById(R.id.photo)).getDrawable() != null;
            }
        });
        assertEquals(titles[0], ((TextView) page(content, 0).findViewById(R.id.title)).getText().toString());
        assertEquals(captions[0], ((TextView) page(content, 0).findViewById(R.id.caption)).getText().toString());

        // A page out of step with the caption state is put right by the page listener.
        ((PhotoViewerFragment) content.pagerAdapter.fragmentRefs.get(1).get()).setCaptionVisible(false, false);
        swipeLeft(content.viewPager);
        assertEquals(1, content.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, captionVisibility(content, 1));
        assertEquals(titles[1], ((TextView) page(content, 1).findViewById(R.id.title)).getText().toString());
        assertEquals(captions[1], ((TextView) page(content, 1).findViewById(R.id.caption)).getText().toString());
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveRecreation() {
        ActivityController<Gallery122698_Content> controller = open(new Intent());
        Gallery122698_Content content = controller.get();
        // One menu click hides the caption on every live page, here page 0 and its neighbour 1.
        shadowOf(content).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, captionVisibility(content, 0));
        assertEquals(View.GONE, captionVisibility(content, 1));

        // A page made after the toggle takes the current state.
        content.viewPager.setCurrentItem(2, false);
        GalleryTest.idle();
        // Jumping to page 2 makes the pager create page 3 as a new neighbour, after the toggle.
        assertEquals(View.GONE, captionVisibility(content, 3));

        // recreate rebuilds the activity, and the hidden caption state must come back on whichever
        // page is current.
        content = controller.recreate().get();
        GalleryTest.idle();
        assertEquals(View.GONE, captionVisibility(content, content.viewPager.getCurrentItem()));

        shadowOf(content).clickMenuItem(R.id.captions);
        View caption = page(content, content.viewPager.getCurrentItem()).findViewById(R.id.caption);
        assertEquals(View.VISIBLE, caption.getVisibility());
        // Right after toggling back the caption is already visible but has no animation attached
        // yet.
        assertNull(caption.getAnimation());
        // The fade-in starts from a posted AnimationStarter; a later frame may already end it.
        for (int i = 0; i < 10 && caption.getAnimation() == null; i++) {
            // Runs at most ten main-looper tasks, stopping as soon as an animation is attached, so
            // the loop ends even if none is ever posted.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNotNull(caption.getAnimation());
    }

    @Test
    public void negativeOrMissingPositionKeepsFirstPageAndLastPageScrollIsSafe() {
        // An index_position of -1 leaves the pager on page 0, while 3 is honoured.
        assertEquals(0, open(new Intent().putExtra("index_position", -1)).get().viewPager.getCurrentItem());
        Gallery122698_Content content = open(new Intent().putExtra("index_position", 3)).get();
        assertEquals(3, content.viewPager.getCurrentItem());
        // The listener also updates position + 1, which is past the last page here.
        content.onPageScrolled(3, 0f, 0);
        // Calling onPageScrolled for the last page must not throw, and its caption stays VISIBLE.
        assertEquals(View.VISIBLE, captionVisibility(content, 3));
    }

    @Test
    public void loadTaskLeavesAViewThatNowWaitsForAnotherAsset() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The task keeps the asset it was made for; since the view's tag has moved on to b.jpg,
        // onLoaded must drop the a.jpg result, leaving no drawable and the newer tag in place.
        ImageLoadTask task = new ImageLoadTask(view, "a.jpg");
        view.setTag("b.jpg");
        task.onLoaded(new android.graphics.drawable.BitmapDrawable());
        assertNull(view.getDrawable());
        assertEquals("b.jpg", view.getTag());
    }
}
