/*
 * Dialog button handler that dismisses the dialog and then closes the coupon screen through the
 * task's fragment.
 */
package com.baidu.tuan.business.coupon;

import android.content.DialogInterface;

class CloseOnClickListener implements DialogInterface.OnClickListener{
	final CouponVerifyTask verifyTask;
	
	CloseOnClickListener(CouponVerifyTask task) {
		verifyTask = task;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		verifyTask.fragment.closeScreen();
	}
}
