/*
 * Handles a tap on the withdraw tab the way the other tab listeners do. It logs a statistics event
 * on a real tab change, moves the selection marker and switches the pager to withdrawIndex. In the
 * same branch that switches the page, it also starts the capital-account check, sets the withdraw
 * red-tip preference and refreshes the badge.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class WithdrawTabClickListener implements View.OnClickListener {
    final FinanceNewTabActivity activity;

    WithdrawTabClickListener(FinanceNewTabActivity financeNewTabActivity) {
        this.activity = financeNewTabActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.tabPlaceholder != view) {
            StatHelper2.onEvent(BUApplication.getInstance2(), this.activity.getString(R.string.finance_tab_withdraw_id),
                    this.activity.getString(R.string.finance_tab_withdraw_name));
        }
        this.activity.currentIndex = this.activity.withdrawIndex;
        if (this.activity.tabPlaceholder != null) {
            this.activity.tabPlaceholder.setSelected(false);
        }
        view.setSelected(true);
        this.activity.tabPlaceholder = view;
        if (this.activity.viewPager != null && this.activity.checkIndex < this.activity.viewPager.getAdapter().getCount()) {
            this.activity.viewPager.setCurrentItem(this.activity.withdrawIndex, false);
            // ask the server whether the capital account still has to be opened
            this.activity.capitalManager.requestNeedOpenCapital();
            BUApplication.getPreference().setNewFinanceWithdrawTabRedTip(true);
            // Runs after the preference write each time the switch branch is taken, even when the
            // tab was already selected.
            this.activity.refreshWithdrawBadge();
        }
    }
}
