/*
 * Click handler that closes the FinanceBankInfoFragment page when its view is tapped.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class BankInfoSubmitListener implements View.OnClickListener {

	final FinanceBankInfoFragment fragment;
	
	BankInfoSubmitListener(FinanceBankInfoFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.closePage();
	}

}
