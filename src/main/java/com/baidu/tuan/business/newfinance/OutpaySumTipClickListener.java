/*
 * Shows the explanation tip for the summary money amount when its info control is clicked, using
 * the fragment's showTip.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

import com.nuomi.merchant.R;

class OutpaySumTipClickListener implements View.OnClickListener {

	final FinanceOutpayFragment fragment;

	OutpaySumTipClickListener(FinanceOutpayFragment financeOutpayFragment) {
		this.fragment = financeOutpayFragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.showTip(this.fragment.getString(R.string.finance_outpay_suminfo_money));
	}
}
