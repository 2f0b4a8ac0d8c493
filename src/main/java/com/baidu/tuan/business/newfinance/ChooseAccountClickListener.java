/*
 * Click handler that closes the FinanceChooseAccountInfoFragment page; it sets no activity result
 * before closing.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class ChooseAccountClickListener implements View.OnClickListener {
	final FinanceChooseAccountInfoFragment fragment;
	
	ChooseAccountClickListener(FinanceChooseAccountInfoFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.closePage();
	}

}
