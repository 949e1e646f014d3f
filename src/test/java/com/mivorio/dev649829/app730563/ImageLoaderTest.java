/*
 * Tests ImageLoader from outside: a first request returns null and later reports through its
 * callback on the main looper, a cached asset comes back directly with no callback, and a failed
 * decode neither calls back nor caches. It also checks that Glide picks up the app's module and
 * decodes as ARGB_8888.
 */
package com.mivorio.dev649829.app730563;

import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    /**
     * Assets whose callbacks have run, in order, shared by every callback that record makes.
     */
    private final List<String> loaded = new ArrayList<String>();

    private ImageLoader.LoadCallback record(final String asset) {
        return new ImageLoader.LoadCallback() {
            @Override
            public void onLoaded(BitmapDrawable bmp) {
                loaded.add(asset);
            }
        };
    }

    @Test
    public void cacheHitAnswersAtOnceAfterFirstLoad() throws Exception {
        ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
        String asset = GalleryTest.FOLDER + "photo_1.jpg";
        // Nothing is cached yet, so null comes back and the load completes later.
        assertNull(loader.loadBitmap(asset, record(asset)));
        GalleryTest.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded.size() == 1;
            }
        });
        assertNotNull(loader.loadBitmap(asset, record(asset)));
        // Still one: the cache hit did not run the second callback.
        assertEquals(1, loaded.size());
    }

    @Test
    public void failedDecodeGivesNoCallbackAndNoCacheEntry() throws Exception {
        ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
        // A framework asset that is text, not an image; the photo after it shows the queue drained.
        String notAnImage = "geoid_map/README.md";
        final String photo = GalleryTest.FOLDER + "photo_2.jpg";
        loader.loadBitmap(notAnImage, record(notAnImage));
        loader.loadBitmap(photo, record(photo));
        GalleryTest.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded.contains(photo);
            }
        });
        assertEquals(1, loaded.size());
        // cache is read directly, which depends on the field being visible within the package.
        assertFalse(loader.cache.contains(notAnImage));
    }

    @Test
    public void glideFindsTheModuleAndDecodesArgb8888() {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // ReflectionHelpers calls the method by name, so a rename in Glide fails only at run time.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.callInstanceMethod(glide, "getDecodeFormat"));
    }
}
