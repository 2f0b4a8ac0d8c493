/*
 * Negative-button handler for the coupon refund confirmation dialog. Its click does no work, and
 * it does not read the held parent listener.
 */
package com.baidu.tuan.business.history;

import android.content.DialogInterface;

class CouponRefundCancelListener implements DialogInterface.OnClickListener {
    final CouponRefundClickListener parent;

    CouponRefundCancelListener(CouponRefundClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
