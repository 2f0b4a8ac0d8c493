/*
 * Handles the date dialog's cancel button. It clears the fragment's dialog-showing flag, then
 * dismisses the date picker dialog without applying the picked date.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class OutpayDateCancelListener implements DialogInterface.OnClickListener {

	final FinanceOutpayFragment fragment;

	OutpayDateCancelListener(FinanceOutpayFragment financeOutpayFragment) {
		this.fragment = financeOutpayFragment;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		this.fragment.setDialogShowing(false);
		this.fragment.datePickerDialog.dismiss();
	}

}
