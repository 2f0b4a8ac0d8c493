/*
 * Closes the fragment's tip dialog when its button is pressed. The button index is ignored.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class OutpayTipDismissListener implements DialogInterface.OnClickListener {

	final FinanceOutpayFragment fragment;

	OutpayTipDismissListener(FinanceOutpayFragment financeOutpayFragment) {
		this.fragment = financeOutpayFragment;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		this.fragment.tipDialog.dismiss();
	}

}
