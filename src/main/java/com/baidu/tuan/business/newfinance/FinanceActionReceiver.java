/*
 * Listens for two broadcast actions for FinanceNewTabActivity. One jumps to the outpay page and
 * applies a date filter, and the other refreshes the withdraw tab badge. A null intent or any
 * other action is ignored.
 */
package com.baidu.tuan.business.newfinance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ServerTimeManager;

class FinanceActionReceiver extends BroadcastReceiver {
    final FinanceNewTabActivity activity;

    FinanceActionReceiver(FinanceNewTabActivity financeNewTabActivity) {
        this.activity = financeNewTabActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (CommonUtils.equalsText(intent.getAction(), "com.nuomi.merchant.action_withdraw_record_to_audit") && this.activity.outpayFragment != null) {
                // performClick runs the tab's click listener as a real tap would, so selection and
                // pager position update before the filter is applied.
                this.activity.outpayTab.performClick();
                // 86400000 ms is one day, so the formatted value starts from server time one day
                // back, passed along with 30.
                this.activity.outpayFragment.applyDateFilter(CommonUtils.formatDateDaysAgo(ServerTimeManager.getServerTime() - 86400000L, 30));
            } else if (CommonUtils.equalsText(intent.getAction(), "com.nuomi.merchant.action_finance_withdraw_change")) {
                this.activity.refreshWithdrawBadge();
            }
        }
    }
}
