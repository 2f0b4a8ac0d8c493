/*
 * Cancelling the set-default loading dialog aborts the pending request through the manager's
 * cancelSetDefault.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class SetDefaultCancelListener implements DialogInterface.OnCancelListener {

	final SetDefaultAccountCallback callback;

	SetDefaultCancelListener(SetDefaultAccountCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		callback.manager.cancelSetDefault();
	}
}
