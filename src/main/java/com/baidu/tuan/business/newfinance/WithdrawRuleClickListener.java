/*
 * Tap handler that shows the withdraw rules in a message dialog, titled by withdraw_rule_label
 * with finance_settle_info as the body.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

import com.nuomi.merchant.R;

class WithdrawRuleClickListener implements View.OnClickListener {
    final FinanceWithdrawHomeFragment fragment;

    WithdrawRuleClickListener(FinanceWithdrawHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Nothing is shown until the home data has been loaded into withdrawInfo.
        if (this.fragment.withdrawInfo != null) {
            String ruleInfo = this.fragment.getSafeResources().getString(R.string.finance_settle_info);
            this.fragment.showMessageDialog(this.fragment.getSafeResources().getString(R.string.withdraw_rule_label),
                    ruleInfo);
        }
    }
}
