/*
 * Common base for screens, whose subclasses supply the layout, analytics names, parent class names
 * and flags. onCreate runs theme overrides, layout, toolbar and page-view logging in a fixed
 * order, and onStart starts an analytics session each time the screen becomes visible.
 */
package com.mivorio.dev649829.app730563;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the gallery's screens: sets the layout, the toolbar with its up arrow, and the analytics
 * session and page view.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * True when the parent class names name a loadable class other than the activity's own.
     */
    public static class ParentChecker {
        public boolean isReachable(MivorioActivity activity, String style) {
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    // Unloadable names are skipped, and a name that loads to the activity's own
                    // class does not count, so a list naming only the activity itself gives false.
                    if (Class.forName(className) != activity.getClass()) {
                        return true;
                    }
                } catch (ClassNotFoundException e) {
                }
            }
            return false;
        }
    }

    protected abstract void setContentView();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme overlays must be applied before super.onCreate and setContentView, or the inflated
        // views miss the detail styles.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            // When the toolbar is enabled, setContentView must already have inflated a view with
            // id toolbar for the action bar setup to work.
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
        PageTracker.logPageView(getActivityTypeForAnalytics());
    }

    @Override
    protected void onStart() {
        super.onStart();
        PageTracker.startSession();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            try {
                Intent intent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
                // CLEAR_TOP closes the screens above an existing parent in the task instead of
                // stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
            }
            // Home counts as handled even when the parent name cannot be loaded and nothing
            // starts.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
