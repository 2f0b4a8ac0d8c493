/*
 * Moves the highlight from the previously marked tab to the tapped one. It stores the award tab
 * index as currentIndex and jumps the pager there without animation.
 */
package com.baidu.tuan.business.mission;

import android.view.View;

/**
 * Shows the award list page and marks its tab.
 */
class AwardTabClickListener implements View.OnClickListener {

    final MissionCenterActivity activity;

    AwardTabClickListener(MissionCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The field is null until a tab has been marked.
        if (activity.selectedTabView != null) {
            activity.selectedTabView.setSelected(false);
        }
        v.setSelected(true);
        activity.selectedTabView = v;
        activity.currentIndex = activity.awardTabIndex;
        activity.viewPager.setCurrentItem(activity.currentIndex, false);
    }
}
