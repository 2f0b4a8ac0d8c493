/*
 * Cancel listener for the refund loading indicator. When the indicator is cancelled, it calls
 * cancelCancelRequest on the fragment, which it reaches through the refund callback.
 */
package com.baidu.tuan.business.history;

import android.content.DialogInterface;

class CouponRefundDismissListener implements DialogInterface.OnCancelListener {
    final CouponRefundCallback owner;

    CouponRefundDismissListener(CouponRefundCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        owner.fragment.cancelCancelRequest();
    }
}
