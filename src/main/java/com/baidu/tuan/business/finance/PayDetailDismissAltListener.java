/*
 * Dialog button handler that dismisses the fragment's tipDialog on any button. It ignores the
 * dialog and which arguments.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

class PayDetailDismissAltListener implements DialogInterface.OnClickListener{

	final FinancePayDetailFragment fragment;
	PayDetailDismissAltListener(FinancePayDetailFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.tipDialog.dismiss();
	}
}
