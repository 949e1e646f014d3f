/*
 * A load callback bound to one ImageView and the asset path it was created for, paired with the
 * tag the caller sets just before loading.
 */
package com.mivorio.dev649829.app730563;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded drawable only while the view still waits for this asset, as its tag says; a
 * recycled view that now waits for another asset is left alone.
 */
final class ImageLoadTask implements ImageLoader.LoadCallback {
    private final ImageView view;
    private final String asset;

    ImageLoadTask(ImageView view, String asset) {
        this.view = view;
        this.asset = asset;
    }

    @Override
    public void onLoaded(BitmapDrawable bmp) {
        // asset is the receiver, so a cleared or null tag simply fails the match.
        if (asset.equals(view.getTag())) {
            view.setImageDrawable(bmp);
            // Clearing the tag marks the view as served, so any later callback for this asset
            // leaves it untouched.
            view.setTag(null);
        }
    }
}
