/*
 * Click handler that closes the page of its owning add-bank-card fragment when the view is tapped.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

class FinanceAddBankCardClickListener implements View.OnClickListener {
	final FinanceAddBankCardFragment fragment;
	FinanceAddBankCardClickListener(FinanceAddBankCardFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.closePage();
	}
}
