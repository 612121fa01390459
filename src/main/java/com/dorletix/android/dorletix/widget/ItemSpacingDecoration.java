/*
 * Adds the same spacing to the left, right and bottom of every RecyclerView item and leaves the
 * top offset at zero.
 */
package com.dorletix.android.dorletix.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;

    public ItemSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Only the bottom gets spacing, so two items stacked vertically are one spacing apart, not
        // two.
        outRect.bottom = spacing;

        // spanCount must not be zero, because the modulo throws ArithmeticException on zero.
        if (parent.getChildLayoutPosition(view) % spanCount == 0) {
            outRect.left = spacing;
            outRect.right = spacing;
        } else {
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }
}
