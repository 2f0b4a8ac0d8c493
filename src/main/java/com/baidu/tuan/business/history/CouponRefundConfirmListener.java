/*
 * Positive-button handler of the coupon refund dialog. It records the refund click in the action
 * log, then asks the detail fragment to cancel the coupon identified by couponData.certId. It
 * reaches the fragment through the parent click listener.
 */
package com.baidu.tuan.business.history;

import android.content.DialogInterface;

import com.baidu.tuan.business.common.util.ActionLogManager;

class CouponRefundConfirmListener implements DialogInterface.OnClickListener {
    final CouponRefundClickListener parent;

    CouponRefundConfirmListener(CouponRefundClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActionLogManager.getInstance().logActionValue("page_history_detail_coupon/refund_click", 1, 0.0);

        parent.fragment.requestCancelCoupon(parent.fragment.couponData.certId);
    }
}
