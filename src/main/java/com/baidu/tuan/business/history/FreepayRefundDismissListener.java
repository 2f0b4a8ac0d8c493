/*
 * Cancel listener for the free-pay refund loading indicator. If a refund request is pending, it
 * aborts it through the fragment's Mapi service with refundCallback.
 */
package com.baidu.tuan.business.history;

import android.content.DialogInterface;

class FreepayRefundDismissListener implements DialogInterface.OnCancelListener {
    final FreepayRefundCallback owner;

    FreepayRefundDismissListener(FreepayRefundCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (owner.fragment.refundRequest != null) {
            owner.fragment.getMapiService().abort(owner.fragment.refundRequest, owner.fragment.refundCallback, true);
        }
        // The reference is cleared even when it was already null, so the fragment holds no refund
        // request after a cancel.
        owner.fragment.refundRequest = null;
    }
}
