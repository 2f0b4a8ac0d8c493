/*
 * Click handler for the final-confirm button on the autopay detail page: it asks the fragment to
 * send the final confirmation request and then logs the click, without waiting for the request's
 * outcome.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class AutopayFinalConfirmListener implements View.OnClickListener {
    final FinanceAutopayDetailFragment fragment;

    AutopayFinalConfirmListener(final FinanceAutopayDetailFragment financeAutopayDetailFragment) {
        super();
        this.fragment = financeAutopayDetailFragment;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.requestFinalConfirm();
        ActionLogManager.getInstance().logActionValue("page_finance_pool_autopay_outpay_detail/final_confirm_click", 1, 0.0);
    }
}
