/*
 * Dialog button handler that holds the add-bank-card fragment, though its click callback does no
 * work of its own.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

class FinanceAddBankDialogClickListener implements android.content.DialogInterface.OnClickListener {

	final FinanceAddBankCardFragment fragment ;
	FinanceAddBankDialogClickListener(FinanceAddBankCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
