/*
 * Tap handler for the payment status tip on the pay-detail page; it opens a message dialog showing
 * the finance_pay_status_tip string resource.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

import com.nuomi.merchant.R;

class PayDetailStatusTipClickListener implements View.OnClickListener {
    final FinanceWithdrawPayDetailFragment fragment;

    PayDetailStatusTipClickListener(FinanceWithdrawPayDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showMessageDialog(this.fragment.getString(R.string.finance_pay_status_tip));
    }

}
