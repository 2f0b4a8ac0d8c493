/*
 * Switches FinanceTabActivity to the withdraw tab in the same way as the audit-tab listener.
 * Selection state moves to this view, currentIndex becomes withdrawTabIndex and the pager turns to
 * that page without animation.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

/**
 * 提现tab点击事件监听
 */
class FinanceTabWithdrawClickListener implements View.OnClickListener {

    final FinanceTabActivity activity;

    FinanceTabWithdrawClickListener(FinanceTabActivity financeTabActivity) {
        this.activity = financeTabActivity;
    }

    @Override
    public void onClick(View view) {
        // The withdraw-tab statistics event is sent only when the tap changes tabs.
        if (this.activity.selectedTabView != view) {
            StatHelper2.onEvent(BUApplication.getInstance2(),
                    this.activity.getString(R.string.finance_tab_withdraw_id),
                    this.activity.getString(R.string.finance_tab_withdraw_name));
        }
        this.activity.currentIndex = this.activity.withdrawTabIndex;
        if (this.activity.selectedTabView != null) {
            this.activity.selectedTabView.setSelected(false);
        }
        view.setSelected(true);
        this.activity.selectedTabView = view;
        // The pager is moved only when it exists and the bounds check against the adapter's page
        // count passes.
        if (this.activity.viewPager != null && this.activity.checkTabIndex < this.activity.viewPager.getAdapter().getCount()) {
            this.activity.viewPager.setCurrentItem(this.activity.withdrawTabIndex, false);
        }
    }
}
