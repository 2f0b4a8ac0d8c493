/*
 * On OK, passes verifiedCount from the last failed verify to the fragment's updateValidNumber,
 * then dismisses the dialog.
 */
package com.baidu.tuan.business.coupon;

import android.content.DialogInterface;

class RetryVerifyListener implements DialogInterface.OnClickListener{
	final CouponVerifyTask verifyTask;
	
	RetryVerifyListener(CouponVerifyTask task) {
		verifyTask = task;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		verifyTask.fragment.updateValidNumber(verifyTask.verifiedCount);
		dialog.dismiss();
	}
}
