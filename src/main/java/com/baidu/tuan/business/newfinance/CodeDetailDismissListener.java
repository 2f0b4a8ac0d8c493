/*
 * Dialog button handler that dismisses the code detail fragment's dialog field, whichever button
 * was pressed.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class CodeDetailDismissListener implements DialogInterface.OnClickListener{

	final FinanceCodeDetailFragment fragment;
	
	CodeDetailDismissListener(FinanceCodeDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.dialog.dismiss();
	}
}
