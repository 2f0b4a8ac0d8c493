/*
 * Attached by CouponVerifier to its cancelable loading dialog. Cancelling the dialog aborts the
 * verifier's stored request through the fragment's MapiService, if a request exists.
 */
package com.baidu.tuan.business.coupon;

import android.content.DialogInterface;

class VerifyCancelListener implements DialogInterface.OnCancelListener {
    final CouponVerifier task;

    VerifyCancelListener(CouponVerifier couponVerifier) {
        this.task = couponVerifier;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.task.request != null) {
            this.task.fragment.getMapiService().abort(this.task.request, this.task, true);
        }
    }
}
