/*
 * Loads bitmaps from the app's assets on a background thread and caches them by asset path.
 * loadBitmap answers at once from the cache when it can. Otherwise it queues a request, returns
 * null and makes sure a loader thread is running. That thread drains the queue, decodes each
 * asset, caches it and posts the callback through the Handler to the thread that built the loader.
 * The queue and the loaderThread field are shared by both sides under the queue's lock.
 */
package com.mivorio.dev649829.app730563;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {
    @SuppressWarnings({ "UnusedDeclaration" })
	private static final String TAG = ImageLoader.class.getName();

	/**
	 * Handler() binds to the constructing thread's Looper, so every callback runs on that thread,
	 * and that thread must have a Looper.
	 */
	private final Handler handler = new Handler();
    private final LoaderTask loaderTask = new LoaderTask();
    private final ArrayList<LoadRequest> queue;
    /**
     * Held weakly; once the Context is collected, queued requests that need an asset are dropped
     * without a callback.
     */
    private WeakReference<Context> contextRef = null;

    /**
     * Only ever started while NEW, because a thread that has run cannot be restarted; a fresh one
     * is created whenever the old one drains the queue or has terminated.
     */
    private Thread loaderThread = new Thread(loaderTask);

    final BitmapCache cache;

    private ImageLoader(final BitmapCache cache, final Context context) {
        this.cache = cache;
        queue = new ArrayList<LoadRequest>();
        contextRef = new WeakReference<Context>(context);
    }

    public static ImageLoader create(final Context context) {
        return new ImageLoader(new MemoryBitmapCache(), context);
    }

    /**
     * The callback gets the drawable later on the handler's thread; if the asset cannot be opened
     * or decoded, it is never called.
     */
    public final BitmapDrawable loadBitmap(final String url, final LoadCallback callback) {
        // After the collector clears a soft reference, contains stays true but get returns null,
        // and the request is queued to load again.
        if (cache.contains(url)) {
            final Bitmap bmp = cache.get(url);
            if (bmp != null)
                return new BitmapDrawable(bmp);
        }

        final LoadRequest item = new LoadRequest(url, callback);
        synchronized (queue) {
            queue.add(item);
            // A thread that is still runnable or blocked is left alone and takes the new item from
            // the queue.
            if (loaderThread.getState() == Thread.State.NEW)
                loaderThread.start();
            else if (loaderThread.getState() == Thread.State.TERMINATED) {
                loaderThread = new Thread(loaderTask);
                loaderThread.start();
            }
        }
        return null;
    }

    protected interface BitmapCache {
        Bitmap get(String url);

        void put(String url, Bitmap bmp);

        boolean contains(String url);
    }

    public interface LoadCallback {
        void onLoaded(BitmapDrawable bmp);
    }

    /**
     * Soft references let the collector reclaim bitmaps under memory pressure, but the keys stay,
     * so contains can be true while get returns null. The loader thread puts while the UI thread
     * reads, so each call holds the cache's lock.
     */
    protected static final class MemoryBitmapCache implements BitmapCache {
        private final HashMap<String, SoftReference<Bitmap>> cacheMap = new HashMap<String, SoftReference<Bitmap>>();

        @Override
        public final synchronized Bitmap get(final String url) {
            return cacheMap.get(url).get();
        }

        @Override
        public final synchronized void put(final String url, final Bitmap bmp) {
            cacheMap.put(url, new SoftReference<Bitmap>(bmp));
        }

        @Override
        public final synchronized boolean contains(final String url) {
            return cacheMap.containsKey(url);
        }
    }

    /**
     * callback may be null; the request then only fills the cache.
     */
    final class LoadRequest {
        final LoadCallback callback;
        final String url;

        public LoadRequest(String url, LoadCallback callback) {
            this.url = url;
            this.callback = callback;
        }
    }

    final class LoaderTask implements Runnable {
        private LoaderTask() {
        }

        @Override
        public final void run() {
            // The single LoaderTask is the lock, so a fresh thread started while the old one is
            // still finishing waits instead of draining alongside it.
            synchronized (this) {
                // Drains the queue until it is empty, then the thread ends; the next loadBitmap
                // call starts a fresh one. The queue is shared with loadBitmap under its lock, and
                // the fresh thread is put in place before this one ends, so a request added while
                // it ends is not left to it.
                while (true) {
                    final LoadRequest request;
                    synchronized (queue) {
                        if (queue.size() == 0) {
                            loaderThread = new Thread(loaderTask);
                            break;
                        }
                        request = queue.remove(0);
                    }
                    if (request == null)
                        break;

                    // A cached bitmap is sent without reading the asset. The posted Runnable reads
                    // the cache again because the soft reference may be cleared before it runs,
                    // and in that case no callback is made.
                    if (cache.contains(request.url)) {
                        if (cache.get(request.url) != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (request.callback != null) {
                                        final Bitmap bmp = cache.get(request.url);
                                        if (bmp != null) {
                                            request.callback.onLoaded(new BitmapDrawable(bmp));
                                        }
                                    }
                                }
                            });
                            continue;
                        }
                    }
                    Context context = null;
                    if (contextRef != null) {
                        context = contextRef.get();
                    }

                    if (context != null) {
                        try {
                            // The url is a path inside the app's assets.
                            final InputStream is = context.getResources().getAssets().open(request.url);
                            try {
                                final Bitmap bmp = BitmapDecoder.decode(is);
                                // A null decode result caches nothing and posts nothing.
                                if (bmp != null) {
                                    cache.put(request.url, bmp);
                                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bmp);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (request.callback != null) {
                                                request.callback.onLoaded(drawable);
                                            }
                                        }
                                    });
                                }
                            } finally {
                                // Closed in finally so the stream is released even if decoding
                                // throws.
                                is.close();
                            }
                        } catch (IOException e) {
                            // Unreadable assets are skipped
                        }
                    }
                }
            }
        }
    }
}
