/*
 * Gives every grid cell equal margins and pads the RecyclerView by the same amount, so outer and
 * inner gaps match.
 */
package com.baidu.tuan.business.video.select;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration{

    private int space;

    public SpaceItemDecoration(int space) {
        // Halved because neighbouring cells add their margins: 12 gives 6 px per side, so every
        // gap is 12.
        this.space = space/2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The padding is set only when it differs, and clipping is turned off so cells can scroll
        // through it.
        if(parent.getPaddingLeft() != space)
        {
            parent.setPadding(space, space, space, space);
            parent.setClipToPadding(false);
        }

        outRect.top = space;
        outRect.bottom = space;
        outRect.left = space;
        outRect.right = space;
    }
}
