/*
 * Click handler for the marketing tab. It makes the tab current, reports the change, logs the
 * action when the tab was not already selected, moves the selected state, and shows the marketing
 * page in the pager without animation. The web page is loaded only on the first click after
 * creation, or after the login broadcast clears marketingLoaded.
 */
package com.baidu.tuan.business.datacube;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class MarketingTabClickListener implements View.OnClickListener {

    final DataTabFragment tabFragment;

    MarketingTabClickListener(DataTabFragment fragment) {
        this.tabFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        tabFragment.currentIndex = tabFragment.marketingIndex;
        tabFragment.notifyTabChanged(tabFragment.currentIndex);
        // A repeated click on the tab that is already selected is not logged.
        if (tabFragment.selectedTab != v) {
            ActionLogManager
                    .getInstance()
                    .logActionValue("page_data/tab/marketing", 1, 0.0);
        }
        if (null != tabFragment.selectedTab) {
            tabFragment.selectedTab.setSelected(false);
        }
        v.setSelected(true);
        tabFragment.selectedTab = v;
        // The page switch happens only when the adapter has more pages than marketingIndex, for
        // example a count of 5 against index 3.
        if (tabFragment.viewPager != null
                && tabFragment.viewPager.getAdapter().getCount() > tabFragment.marketingIndex) {
            tabFragment.viewPager.setCurrentItem(tabFragment.marketingIndex,
                    false);
        }
        // 记录是否加载过营销界面
        if (!tabFragment.marketingLoaded && null != tabFragment.marketingFragment) {
            tabFragment.marketingFragment.loadPage("BaiduNuomiMerchant://component?compid=dealPromotion&comppage=saleStatistic");
            tabFragment.marketingLoaded = true;
        }
    }
}
