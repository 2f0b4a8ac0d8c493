/*
 * Shows the withdraw rules in the fragment's alert under the rule label. It picks one of two rule
 * texts, and one of two logged events, depending on whether the loaded withdraw info allows
 * editing the account.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.nuomi.merchant.R;

/**
 * 提现规则点击监听
 */
class FinanceWithdrawRuleClickListener implements View.OnClickListener {

    final FinanceWithdrawFragment fragment;

    FinanceWithdrawRuleClickListener(FinanceWithdrawFragment financeWithdrawFragment) {
        this.fragment = financeWithdrawFragment;
    }

    @Override
    public void onClick(View view) {
        String string;
        // Before the withdraw info has loaded, the tap does nothing: no event is logged and no
        // alert is shown.
        if (this.fragment.withdrawInfo != null) {
            // The edit-account flag chooses both the event that is logged and the rule text shown in
            // the alert.
            if (this.fragment.withdrawInfo.isCanEditAccount()) {
                ActionLogManager.getInstance().logActionValue("page_finance_withdraw/settle_rule_small_flow_click", 1, 0.0d);
                string = this.fragment.getString(R.string.withdraw_rule_can_edit_account);
            } else {
                ActionLogManager.getInstance().logActionValue("page_finance_withdraw/settle_rule_no_small_flow_click", 1, 0.0d);
                string = this.fragment.getString(R.string.withdraw_rule_cannt_edit_account);
            }
            this.fragment.showAlert(this.fragment.getString(R.string.withdraw_rule_label), string);
        }
    }
}
