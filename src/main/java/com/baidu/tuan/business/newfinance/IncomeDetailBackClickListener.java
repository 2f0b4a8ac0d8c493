/*
 * Closes the income detail page when its back control is clicked, by calling the fragment's
 * closePage.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class IncomeDetailBackClickListener implements View.OnClickListener {

	final FinanceOutpayIncomeDetailFragment fragment;

	IncomeDetailBackClickListener(FinanceOutpayIncomeDetailFragment financeOutpayIncomeDetailFragment) {
		this.fragment = financeOutpayIncomeDetailFragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.closePage();
	}
}
