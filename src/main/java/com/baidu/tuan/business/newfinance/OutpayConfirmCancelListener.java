/*
 * When the confirm loading dialog is cancelled, aborts any pending confirm request through the
 * fragment's service and clears confirmRequest.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class OutpayConfirmCancelListener implements DialogInterface.OnCancelListener {

	final OutpayConfirmCallback callback;

	OutpayConfirmCancelListener(OutpayConfirmCallback confirmCallback) {
		this.callback = confirmCallback;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		if (this.callback.fragment.confirmRequest != null) {
			this.callback.fragment.getMapiService().abort(this.callback.fragment.confirmRequest, this.callback.fragment.requestListener, true);
		}
		// The field is cleared even when nothing was pending, so no stale request remains.
		this.callback.fragment.confirmRequest = null;
	}

}
