/*
 * When the final-pay loading dialog is cancelled, aborts the fragment's pending request through
 * the MAPI service, if one is still set. It then clears finalPayRequest in either case.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

class PayDetailConfirmCancelListener implements DialogInterface.OnCancelListener {

	final PayDetailConfirmCallback owner;

	PayDetailConfirmCancelListener(PayDetailConfirmCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (owner.fragment.finalPayRequest != null) {
			owner.fragment.getMapiService().abort(owner.fragment.finalPayRequest, owner.fragment.requestCallback ,true);
		}
		owner.fragment.finalPayRequest = null;
	}
}
