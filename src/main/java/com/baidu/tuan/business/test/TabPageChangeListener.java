/*
 * Keeps the highlighted tab in step with pager swipes. When a page is selected, the selected state
 * moves from the current tab to the tab at that position.
 */
package com.baidu.tuan.business.test;

import android.support.v4.view.ViewPager;
import android.view.View;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final TestTabActivity activity;

    TabPageChangeListener(TestTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pos) {
        if (activity.selectedTab != null) {
            int index = (Integer) activity.selectedTab.getTag();
            // No change when the current tab's tag already equals pos, or when tabViews has no
            // entry at pos, e.g. pos 2 with two tabs.
            if (index != pos && activity.tabViews.size() > pos) {
                View tab = activity.tabViews.get(pos);
                activity.selectedTab.setSelected(false);
                tab.setSelected(true);
                activity.selectedTab = tab;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
