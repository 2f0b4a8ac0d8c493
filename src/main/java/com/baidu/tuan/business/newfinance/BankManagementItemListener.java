/*
 * Click handler bound to one bank card row of the management list; a tap passes that row's
 * BankCard to the owning fragment's onSelected.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

import com.baidu.tuan.business.newfinance.settlement.BankCardListResponse.BankCard;

class BankManagementItemListener implements View.OnClickListener {

	final FinanceBankManagementFragment.BankListAdapter holder;
	final BankCard item;
	
	BankManagementItemListener(FinanceBankManagementFragment.BankListAdapter holder,BankCard item){
		this.holder = holder;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		holder.fragment.onSelected(item);
	}

}
