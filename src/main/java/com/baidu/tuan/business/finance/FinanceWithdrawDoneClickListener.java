/*
 * Ends the withdraw flow from the done page. The finish tap is logged, RESULT_OK is set with no
 * data intent, and the page closes, with the result set before closePage runs.
 */
package com.baidu.tuan.business.finance;

import android.app.Activity;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

/**
 * 完成按钮的点击监听
 */
class FinanceWithdrawDoneClickListener implements View.OnClickListener {

    final FinanceWithdrawDoneFragment fragment;

    FinanceWithdrawDoneClickListener(FinanceWithdrawDoneFragment financeWithdrawDoneFragment) {
        this.fragment = financeWithdrawDoneFragment;
    }

    @Override
    public void onClick(View view) {
        ActionLogManager.getInstance().logActionValue("page_finance_done_withdraw/finish_withdraw_click", 1, 0.0d);
        this.fragment.getActivity().setResult(Activity.RESULT_OK);
        this.fragment.closePage();
    }
}
