package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

class SettlementDialogDismissListener implements DialogInterface.OnClickListener{

	final FinanceSettlementDetailFragment fragment;
	SettlementDialogDismissListener(FinanceSettlementDetailFragment f){
		fragment= f;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the fragment's alertDialog4, whichever button was pressed.
		fragment.alertDialog4.dismiss();
	}
}
