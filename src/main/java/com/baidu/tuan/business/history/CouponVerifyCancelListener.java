/*
 * Negative-button handler for the coupon verify confirmation dialog. Its click does no work, and
 * it does not read the held parent listener.
 */
package com.baidu.tuan.business.history;

import android.content.DialogInterface;

class CouponVerifyCancelListener implements DialogInterface.OnClickListener {
    final CouponVerifyClickListener parent;

    CouponVerifyCancelListener(CouponVerifyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
