/*
 * Click handler that shows the fragment's message dialog with the delete-bank-card tip string, for
 * a view in FinanceBankInfoFragment.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

import com.nuomi.merchant.R;

class BankInfoDeleteTipListener implements View.OnClickListener {

	final FinanceBankInfoFragment fragment;
	
	BankInfoDeleteTipListener(FinanceBankInfoFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.showMessageDialog(fragment.getString(R.string.delete_bank_card_tip));
	}

}
