/*
 * Gives every RecyclerView item the same inset on all four sides, so neighbouring cells end up two
 * insets apart.
 */
package com.mivorio.dev649829.app730563;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * A small gap around each grid cell.
 */
final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    GridSpacingDecoration(Context context) {
        // One dip in pixels, truncated by the cast: 2.625 px on a density-2.625 screen becomes 2,
        // and anything below one pixel becomes 0.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
