/*
 * Click handler that closes the FinanceChooseBankCardFragment page when its view is tapped.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class ChooseBankCardClickListener implements View.OnClickListener{
	
	final FinanceChooseBankCardFragment fragment;
	
	ChooseBankCardClickListener(FinanceChooseBankCardFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.closePage();
	}

}
