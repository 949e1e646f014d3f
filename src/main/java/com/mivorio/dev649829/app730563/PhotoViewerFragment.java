/*
 * Builds one photo page from its argument bundle: newInstance fills the bundle and hands over an
 * ImageLoader, and onCreateView reads it back to fill the title, caption and photo. The loader is
 * a plain field, not an argument, so after recreation it is null and a new one is made from the
 * activity.
 */
package com.mivorio.dev649829.app730563;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo screen: the photo, its title and its caption. The caption state is kept in
 * the arguments, so a page restored after recreation shows the last state it was given.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_SHOWN = "captions_shown";

    private ImageLoader imageLoader;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsShown, ImageLoader imageLoader) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_SHOWN, captionsShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) page.findViewById(R.id.title)).setText(args.getString(TITLE));
        captionView = page.findViewById(R.id.caption);
        captionView.setText(args.getString(CAPTION));
        // false: the page opens in its stored caption state without a fade.
        setCaptionVisible(args.getBoolean(CAPTIONS_SHOWN), false);

        ImageView photo = page.findViewById(R.id.photo);
        // Long-pressing the photo now opens a context menu through this fragment.
        registerForContextMenu(photo);
        // A page restored by the fragment manager was not handed a loader.
        if (imageLoader == null) {
            imageLoader = ImageLoader.create(getActivity());
        }
        String asset = args.getString(ASSET_PATH);
        // The tag records which asset this view awaits; ImageLoadTask only sets a drawable while
        // the tag still equals this path.
        photo.setTag(asset);
        BitmapDrawable drawable = imageLoader.loadBitmap(asset, new ImageLoadTask(photo, asset));
        // A non-null result is a cache hit, which gets no callback, so it is shown here and the
        // tag cleared just as the callback would.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed view; until the next onCreateView,
        // setCaptionVisible only records the flag.
        captionView = null;
    }

    /**
     * Shows or hides the caption; a forced change fades a shown caption in.
     */
    public void setCaptionVisible(boolean visible, boolean forceUpdate) {
        // Stored first, even with no view, so the next onCreateView reads back the latest choice.
        getArguments().putBoolean(CAPTIONS_SHOWN, visible);
        if (captionView != null) {
            captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (forceUpdate) {
                captionView.post(new AnimationStarter(captionView, AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in)));
            }
        }
    }
}
