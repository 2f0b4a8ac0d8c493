/*
 * When the audit date dialog's cancel button is pressed, this clears the fragment's dialog-showing
 * flag and then dismisses its date dialog.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

class FinanceAuditCancelDialogListener implements android.content.DialogInterface.OnClickListener {

	final FinanceAuditFragment fragment;
	FinanceAuditCancelDialogListener(FinanceAuditFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.setDialogShowing(false);
		fragment.dateDialog.dismiss();
	}
}
