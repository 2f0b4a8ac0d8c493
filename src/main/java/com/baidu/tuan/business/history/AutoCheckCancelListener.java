/*
 * When the user cancels the loading dialog of a running auto-check, that check is aborted through
 * the shared helper.
 */
package com.baidu.tuan.business.history;

import android.content.DialogInterface;

class AutoCheckCancelListener implements DialogInterface.OnCancelListener {
	final AutoCheckCallback callback;
	
	AutoCheckCancelListener(AutoCheckCallback cb) {
		callback = cb;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		callback.helper.cancelVerify();
	}

}
