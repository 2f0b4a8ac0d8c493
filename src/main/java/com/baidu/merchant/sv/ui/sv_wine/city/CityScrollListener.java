package com.baidu.merchant.sv.ui.sv_wine.city;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.merchant.sv.data.util.DensityUtil;

/**
 * Finishes a side-bar jump: a target that came in at the bottom is pulled up to headerOffsetDp
 * below the top, and a jump to the top scrolls past the header.
 */
class CityScrollListener extends RecyclerView.OnScrollListener {
    final CityListActivity activity;

    CityScrollListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (activity.pendingScrollDown && activity.scrollTarget != RecyclerView.NO_POSITION) {
            activity.pendingScrollDown = false;
            int index = activity.scrollTarget - activity.layoutManager.findFirstVisibleItemPosition();
            if (index >= 0 && index < recyclerView.getChildCount()) {
                View target = recyclerView.getChildAt(index);
                if (target.getTop() > 0) {
                    recyclerView.scrollBy(0, target.getTop() - DensityUtil.dpToPx(activity.context, activity.headerOffsetDp));
                }
            }
        }
        if (activity.pendingScrollTop) {
            activity.pendingScrollTop = false;
            activity.scrollPastHeader();
        }
    }
}
