/*
 * Handles a click on the daily tab of the data tab host, using the same steps as the business and
 * rank tab listeners. On the first successful visit it also loads the report page into the host's
 * report fragment.
 */
package com.baidu.tuan.business.datacube;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class DailyTabClickListener implements View.OnClickListener {

    final DataTabFragment owner;

    DailyTabClickListener(DataTabFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.currentIndex = owner.dailyIndex;
        owner.notifyTabChanged(owner.currentIndex);

        if (owner.selectedTab != v) {
            ActionLogManager.getInstance().logActionValue("page_data/tab/daily", 1, 0d);
        }

        if (owner.selectedTab != null) {
            owner.selectedTab.setSelected(false);
        }
        v.setSelected(true);
        owner.selectedTab = v;
        // The count check skips paging when the adapter holds no page at the daily index, for
        // example two pages with a daily index of 2.
        if (owner.viewPager != null
                && owner.viewPager.getAdapter().getCount() > owner.dailyIndex) {
            owner.viewPager.setCurrentItem(owner.dailyIndex, false);
        }

        // the report page is loaded only once, on the first visit to this tab
        if (!owner.reportLoaded) {
            if (owner.reportFragment != null) {
                String cubeUrl = "BaiduNuomiMerchant://component?compid=mctStat&comppage=report";
                owner.reportFragment.loadPage(cubeUrl);
                // The flag is set only after a load was issued, so if the report fragment is still
                // null, a later click can try again.
                owner.reportLoaded = true;
            }
        }
    }
}
