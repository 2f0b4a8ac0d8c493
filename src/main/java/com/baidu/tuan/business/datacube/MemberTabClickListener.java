/*
 * Click handler for the member tab. It makes the tab current, reports the change, logs the action
 * when the tab was not already selected, moves the selected state, and shows the member page
 * without animation. The web page loads only on the first click after creation, or after the login
 * broadcast clears memberLoaded.
 */
package com.baidu.tuan.business.datacube;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class MemberTabClickListener implements View.OnClickListener {

    final DataTabFragment tabFragment;

    MemberTabClickListener(DataTabFragment fragment) {
        this.tabFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        tabFragment.currentIndex = tabFragment.vipIndex;
        tabFragment.notifyTabChanged(tabFragment.currentIndex);
        // A repeated click on the tab that is already selected is not logged.
        if (tabFragment.selectedTab != v) {
            ActionLogManager
                    .getInstance()
                    .logActionValue("page_data/tab/member", 1, 0.0);
        }
        if (null != tabFragment.selectedTab) {
            tabFragment.selectedTab.setSelected(false);
        }
        v.setSelected(true);
        tabFragment.selectedTab = v;
        // The page switch happens only when the adapter has more pages than vipIndex, for example
        // a count of 5 against index 4.
        if (tabFragment.viewPager != null
                && tabFragment.viewPager.getAdapter().getCount() > tabFragment.vipIndex) {
            tabFragment.viewPager.setCurrentItem(tabFragment.vipIndex,
                    false);
        }
        // 记录是否加载过会员界面
        if (!tabFragment.memberLoaded && null != tabFragment.memberFragment) {
            tabFragment.memberFragment.loadPage("BaiduNuomiMerchant://component?compid=member_marketing&comppage=member_myMember");
            tabFragment.memberLoaded = true;
        }
    }
}
