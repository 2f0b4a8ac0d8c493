/*
 * Handles a click on the business tab of the data tab host. The host's current index becomes its
 * management index and the host is notified. The selected state then moves to the clicked view,
 * and the pager jumps to that page without animation.
 */
package com.baidu.tuan.business.datacube;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class BusinessTabClickListener implements View.OnClickListener {

    final DataTabFragment owner;

    BusinessTabClickListener(DataTabFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {

        owner.currentIndex = owner.managementIndex;
        owner.notifyTabChanged(owner.currentIndex);

        // The check runs before the selection moves, so clicking the tab that is already selected
        // is not logged again.
        if (owner.selectedTab != v) {
            ActionLogManager.getInstance().logActionValue("page_data/tab/business", 1, 0d);
        }

        if (owner.selectedTab != null) {
            owner.selectedTab.setSelected(false);
        }
        v.setSelected(true);
        owner.selectedTab = v;
        if (owner.viewPager != null
                && owner.viewPager.getAdapter().getCount() > owner.managementIndex) {
            owner.viewPager.setCurrentItem(owner.managementIndex, false);
        }
    }
}
