/*
 * Cancelling the notify loading dialog aborts the pending notify request and clears it through the
 * helper.
 */
package com.baidu.tuan.business.history;

import android.content.DialogInterface;

class CouponNotifyCancelListener implements DialogInterface.OnCancelListener {
	final CouponNotifyCallback callback;
	
	CouponNotifyCancelListener(CouponNotifyCallback cb) {
		callback = cb;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		callback.helper.cancelNotify();
	}

}
