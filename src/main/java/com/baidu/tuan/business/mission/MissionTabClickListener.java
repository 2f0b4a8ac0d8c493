/*
 * Moves the highlight from the previously marked tab to the tapped one. It stores the mission tab
 * index as currentIndex and jumps the pager there without animation.
 */
package com.baidu.tuan.business.mission;

import android.view.View;

/**
 * Shows the mission list page and marks its tab.
 */
class MissionTabClickListener implements View.OnClickListener {

    final MissionCenterActivity activity;

    MissionTabClickListener(MissionCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedTabView != null) {
            activity.selectedTabView.setSelected(false);
        }
        v.setSelected(true);
        activity.selectedTabView = v;
        activity.currentIndex = activity.missionTabIndex;
        // false skips the page scroll animation.
        activity.viewPager.setCurrentItem(activity.currentIndex, false);
    }
}
