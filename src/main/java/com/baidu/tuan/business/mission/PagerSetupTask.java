package com.baidu.tuan.business.mission;

/**
 * Once the pager has its adapter, shows the page of currentIndex and marks its tab.
 */
class PagerSetupTask implements Runnable {

    final MissionCenterActivity activity;

    PagerSetupTask(MissionCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectedTabView = activity.currentIndex == activity.awardTabIndex
                ? activity.awardTabView : activity.missionTabView;
        activity.selectedTabView.setSelected(true);
        activity.viewPager.setCurrentItem(activity.currentIndex, false);
    }
}
