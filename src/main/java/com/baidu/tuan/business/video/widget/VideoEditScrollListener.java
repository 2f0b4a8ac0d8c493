/*
 * Relays scroll events from the thumbnail RecyclerView of a VideoEditLayoutView to the
 * ClipController singleton. Changes to the idle or dragging state ask the controller to recompute
 * the clip range. Each scroll with a nonzero horizontal distance reads the layout view's geometry
 * and pushes a bar position and a thumbnail list position to the controller.
 */
package com.baidu.tuan.business.video.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.tuan.business.video.edit.ClipController;
import com.baidu.tuan.businesscore.util.LogUtil2;

class VideoEditScrollListener extends RecyclerView.OnScrollListener {
    
    final VideoEditLayoutView layoutView;

    VideoEditScrollListener(VideoEditLayoutView layoutView) {
        this.layoutView = layoutView;
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LogUtil2.log(VideoEditLayoutView.TAG, "onScrollStateChanged newState is " + newState);
        // The settling state is skipped, so the range is refreshed when a drag starts and when
        // motion stops, not while a fling coasts.
        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            ClipController.getInstance().notifyClipRange();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LogUtil2.log(VideoEditLayoutView.TAG, "RecyclerView.OnScrollListener onScrolled dx is " + dx);
        LogUtil2.log(VideoEditLayoutView.TAG, "RecyclerView.OnScrollListener onScrolled dy is " + dy);
        int scrollX = layoutView.getScrollXDistance();
        LogUtil2.log(VideoEditLayoutView.TAG, "RecyclerView.OnScrollListener onScrolled scrollX is " + scrollX);
        // A zero horizontal scroll distance reports nothing to the controller.
        if (scrollX != 0) {
            float r = layoutView.getThumbListLastVisibleItemXCord();
            int index = layoutView.layoutManager.findFirstCompletelyVisibleItemPosition();
            View firstCompleteVisiableItemView = layoutView.layoutManager.findViewByPosition(index);

            float rightXCord;
            float leftXCord;

            // When the first fully visible item is at position 1, both coordinates come from its
            // left edge. Otherwise the left coordinate is pinned at 0 and the right one is the
            // item's right edge.
            if (index == 1) {
                leftXCord = firstCompleteVisiableItemView.getLeft();
                rightXCord = firstCompleteVisiableItemView.getLeft();
            } else {
                leftXCord = 0;
                rightXCord = firstCompleteVisiableItemView.getRight();
            }

            // The left coordinate is truncated to int for the bar position, while the list
            // position keeps the float.
            ClipController.getInstance().notifyBarPos((int) leftXCord, r);
            ClipController.getInstance().setThumbListPos(index, rightXCord);
        }

    }

}
