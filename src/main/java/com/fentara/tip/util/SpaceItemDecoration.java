/*
 * Adds spacing around RecyclerView items. Uniform mode pads all four sides; otherwise the top of
 * position 0, the left and right sides, and the bottom are padded by flags.
 */
package com.fentara.tip.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean uniform;
    private boolean includeTop;
    private boolean horizontal;
    private boolean includeBottom;

    public SpaceItemDecoration(boolean uniform, int spacing) {
        this.uniform = uniform;
        this.spacing = spacing;
    }

    public SpaceItemDecoration(boolean includeTop, int spacing,boolean horizontal) {
        this.spacing = spacing;
        this.includeTop = includeTop;
        this.horizontal = horizontal;

        // Only this constructor sets includeBottom, so with the first constructor and uniform
        // false no offsets are added.
        includeBottom = true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        // Uniform spacing returns early, ignoring every other flag.
        if (uniform) {
            outRect.top = spacing;
            outRect.right = spacing;
            outRect.left = spacing;
            outRect.bottom = spacing;
            return;
        }
        if (includeTop) {
            // Top spacing is added only to the item at adapter position 0.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spacing;
            }
        }

        if (horizontal) {
            outRect.left = spacing;
            outRect.right = spacing;
        }

        if (includeBottom) {
            outRect.bottom = spacing;
        }
    }
}
