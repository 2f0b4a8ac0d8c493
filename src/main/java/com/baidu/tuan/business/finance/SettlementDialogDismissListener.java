/*
 * Dialog button handler that closes the alertDialog held by the settlement detail fragment, not
 * the dialog passed in.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

class SettlementDialogDismissListener implements DialogInterface.OnClickListener{

	final FinanceSettlementDetailFragment fragment;
	SettlementDialogDismissListener(FinanceSettlementDetailFragment f){
		fragment= f;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the fragment's alertDialog, whichever button was pressed.
		fragment.alertDialog.dismiss();
	}
}
