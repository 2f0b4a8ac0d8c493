/*
 * Maps a side-bar letter to a list position through the adapter and records it in scrollTarget,
 * which the scroll listener reads later.
 */
package com.baidu.merchant.sv.ui.sv_wine.city;

import com.baidu.merchant.sv.ui.view.SideBar;

/**
 * Scrolls to the first city of the touched letter; "#" goes to the top.
 */
class SideBarTouchListener implements SideBar.OnTouchingLetterChangedListener {
    final CityListActivity activity;

    SideBarTouchListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        if (activity.adapter == null || s == null || s.isEmpty()) {
            return;
        }
        // The top jump scrolls the layout manager directly instead of going through
        // scrollToCityPosition.
        if ("#".equals(s)) {
            activity.scrollTarget = 0;
            activity.mRecyclerView.getLayoutManager().scrollToPosition(0);
            return;
        }
        // Only the first character counts. When no city starts with it, -1 is stored as the target
        // and no scroll happens.
        activity.scrollTarget = activity.adapter.getPositionForLetter(s.charAt(0));
        if (activity.scrollTarget != -1) {
            activity.scrollToCityPosition(activity.scrollTarget);
        }
    }
}
