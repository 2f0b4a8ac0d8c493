/*
 * Shows the payment-status explanation in the fragment's tip dialog when the status tip view is
 * tapped; the text comes from the finance_pay_status_tip string resource.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

import com.nuomi.merchant.R;

class AutopayStatusTipListener implements View.OnClickListener {
    final FinanceAutopayDetailFragment fragment;

    AutopayStatusTipListener(final FinanceAutopayDetailFragment financeAutopayDetailFragment) {
        super();
        this.fragment = financeAutopayDetailFragment;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.showTipDialog(this.fragment.getSafeResources().getString(R.string.finance_pay_status_tip));
    }
}
