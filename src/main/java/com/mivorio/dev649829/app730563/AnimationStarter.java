/*
 * Runnable that starts a stored animation on a view; the view is held weakly, so keeping this task
 * around does not keep the view reachable.
 */
package com.mivorio.dev649829.app730563;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    private final Animation animation;
    private final WeakReference<View> viewRef;

    public AnimationStarter(View view, Animation animation) {
        viewRef = new WeakReference<View>(view);
        this.animation = animation;
    }

    @Override
    public void run() {
        final View view = viewRef.get();
        final Animation animation = this.animation;

        // Does nothing if the view was collected, no animation was given, or the view is GONE.
        if (view != null && animation != null && (view.getVisibility() != View.GONE)) {
            view.startAnimation(animation);
        }
    }
}
