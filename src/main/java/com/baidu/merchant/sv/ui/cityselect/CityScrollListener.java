/*
 * Finishes jump-to-letter scrolling once the list has moved. When the activity has a selected
 * position and pendingScrollFix is set, it shifts the selected row so its top sits scrollOffsetDp
 * below the list top. When pendingHeaderScroll is set, it calls scrollToHeader. Both flags are
 * one-shot and are cleared before acting, so the scrollBy call made here does not repeat the fix
 * on the next onScrolled.
 */
package com.baidu.merchant.sv.ui.cityselect;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.tuan.businesscore.util.DensityUtil2;

class CityScrollListener extends RecyclerView.OnScrollListener {

    final CityListActivity activity;

    CityScrollListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        final int selectedPosition = activity.selectedPosition;
        if (selectedPosition != -1) {
            if (activity.pendingScrollFix) {
                activity.pendingScrollFix = false;
                int firstVisibleItem = activity.layoutManager.findFirstVisibleItemPosition();
                // Converts the adapter position into an index among the attached child views. An
                // index out of range means the row is not laid out, and no fix is made. For
                // example, selected row 12 with row 10 first visible gives child 2.
                int toPosition = selectedPosition - firstVisibleItem;
                if (toPosition >=0 && toPosition < activity.mRecyclerView.getChildCount()) {
                    View firstVisibleView = activity.mRecyclerView.getChildAt(toPosition);
                    if (firstVisibleView != null && firstVisibleView.getTop() > 0) {
                        int offsetY = DensityUtil2.dpToPx(activity.context, activity.scrollOffsetDp);
                        // For example, a row top of 300px with a 48px offset scrolls by 252px,
                        // leaving the row 48px below the top.
                        int scrollBy = firstVisibleView.getTop() - offsetY;
                        activity.mRecyclerView.scrollBy(0, scrollBy);
                    }
                }
            }
            if (activity.pendingHeaderScroll) {
                activity.pendingHeaderScroll = false;
                activity.scrollToHeader();
            }
        }
    }
}
