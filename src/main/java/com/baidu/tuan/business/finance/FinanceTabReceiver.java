/*
 * Handles two finance broadcasts for FinanceTabActivity. The audit action switches to the audit
 * tab and resets its filter, and the withdraw-change action refreshes the withdraw red dot. Any
 * other action and a null intent are ignored.
 */
package com.baidu.tuan.business.finance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ServerTimeManager;

/**
 * 处理提现相关广播
 */
class FinanceTabReceiver extends BroadcastReceiver {

    final FinanceTabActivity activity;

    FinanceTabReceiver(FinanceTabActivity financeTabActivity) {
        this.activity = financeTabActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (CommonUtils.equalsText((CharSequence) intent.getAction(), (CharSequence) "com.nuomi.merchant.action_withdraw_record_to_audit")
                    && this.activity.auditFragment != null) {
                this.activity.auditTabView.performClick();
                // The date comes from server time minus 86400000 ms, which is one day, and is
                // passed to formatDateDaysAgo together with 30.
                this.activity.auditFragment.resetFilter(CommonUtils.formatDateDaysAgo(ServerTimeManager.getServerTime() - 86400000L, 30));
            } else if (CommonUtils.equalsText((CharSequence) intent.getAction(), (CharSequence) "com.nuomi.merchant.action_finance_withdraw_change")) {
                this.activity.updateWithdrawRedDot();
            }
        }
    }
}
