/*
 * Switches FinanceTabActivity to the audit tab. It moves the selected state from the previous tab
 * view to this one, stores the tab index and turns the pager to that page without animation.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

/**
 * 审核tab点击事件监听
 */
class FinanceTabCheckClickListener implements View.OnClickListener {

    final FinanceTabActivity activity;

    FinanceTabCheckClickListener(FinanceTabActivity financeTabActivity) {
        this.activity = financeTabActivity;
    }

    @Override
    public void onClick(View view) {
        // The statistics event is sent only when the tap changes tabs, so repeated taps on the
        // selected tab are not counted.
        if (this.activity.selectedTabView != view) {
            StatHelper2.onEvent(BUApplication.getInstance2(),
                    this.activity.getString(R.string.finance_tab_check_id),
                    this.activity.getString(R.string.finance_tab_check_name));
        }
        this.activity.currentIndex = this.activity.checkTabIndex;
        if (this.activity.selectedTabView != null) {
            this.activity.selectedTabView.setSelected(false);
        }
        view.setSelected(true);
        this.activity.selectedTabView = view;
        // The page changes only when a pager exists and the index is below the adapter's page
        // count.
        if (this.activity.viewPager != null && this.activity.checkTabIndex < this.activity.viewPager.getAdapter().getCount()) {
            this.activity.viewPager.setCurrentItem(this.activity.checkTabIndex, false);
        }
    }
}
