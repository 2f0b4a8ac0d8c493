/*
 * Click handler that closes the settlement detail page through the fragment's closePage.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

class SettlementRefreshListener implements View.OnClickListener{

	final FinanceSettlementDetailFragment fragment;
	SettlementRefreshListener(FinanceSettlementDetailFragment f){
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		fragment.closePage();
	}
}
