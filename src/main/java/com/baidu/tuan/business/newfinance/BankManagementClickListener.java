/*
 * Click handler that closes the FinanceBankManagementFragment page; it holds only the fragment it
 * acts on.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class BankManagementClickListener implements View.OnClickListener{

	final FinanceBankManagementFragment fragment;
	
	BankManagementClickListener(FinanceBankManagementFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.closePage();
	}
}
