/*
 * Passes a cancel of the withdraw loading dialog to the fragment's cancelWithdraw, reached through
 * the owning callback.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

class PhoneVerifyWithdrawCancelListener implements DialogInterface.OnCancelListener {

	final PhoneVerifyWithdrawCallback owner;

	PhoneVerifyWithdrawCancelListener(PhoneVerifyWithdrawCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.fragment.cancelWithdraw();
	}
}
