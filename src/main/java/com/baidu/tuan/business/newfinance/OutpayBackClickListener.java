/*
 * Closes the outpay page when its back control is clicked, by calling the fragment's closePage.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class OutpayBackClickListener implements View.OnClickListener {

	final FinanceOutpayFragment fragment;

	OutpayBackClickListener(FinanceOutpayFragment financeOutpayFragment) {
		this.fragment = financeOutpayFragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.closePage();
	}

}
