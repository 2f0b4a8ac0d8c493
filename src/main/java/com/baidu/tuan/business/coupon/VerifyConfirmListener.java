/*
 * Confirm handler that runs the fragment's verify task on its stored voucher code, using the count
 * currently selected in the plus/minus view.
 */
package com.baidu.tuan.business.coupon;

import android.content.DialogInterface;

class VerifyConfirmListener implements DialogInterface.OnClickListener {
    final CouponFragment fragment;

    VerifyConfirmListener(CouponFragment couponFragment) {
        this.fragment = couponFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.verifyTask.verifyCode(this.fragment.voucherCode, this.fragment.plusMinusView.getVerifyCount());
    }
}
