package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class BankManagementAddCardListener implements View.OnClickListener {

	final FinanceBankManagementFragment fragment;
	
	BankManagementAddCardListener(FinanceBankManagementFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		ActionLogManager.getInstance().logActionValue("page_finance_pool_bankmanage/add_bank_click", 1, 0.0);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://finaddBankCard"));
        // Request code 5 is the value the fragment's onActivityResult receives when the add-card
        // screen returns.
        fragment.startActivityForResult(intent, 5);
	}

}
