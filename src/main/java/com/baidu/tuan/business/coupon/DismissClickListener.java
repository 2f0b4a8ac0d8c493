/*
 * Dialog button handler that only dismisses the dialog; onClick does not use the stored
 * CouponFragment.
 */
package com.baidu.tuan.business.coupon;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final CouponFragment fragment;

    DismissClickListener(CouponFragment couponFragment) {
        this.fragment = couponFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
