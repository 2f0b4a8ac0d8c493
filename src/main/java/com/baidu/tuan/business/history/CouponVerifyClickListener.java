/*
 * Click handler for the coupon verify button that asks for confirmation first. Each click builds a
 * new alert that cannot be cancelled, so the user has to pick a button. The positive button goes
 * to CouponVerifyConfirmListener, which asks the fragment's operator to run the check, and the
 * negative button goes to CouponVerifyCancelListener, which does nothing. Both receive this object
 * so that they can reach the fragment.
 */
package com.baidu.tuan.business.history;

import android.app.AlertDialog;
import android.view.View;

import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

class CouponVerifyClickListener implements View.OnClickListener {
    final CouponDetailFragment fragment;

    CouponVerifyClickListener(CouponDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        NuomiAlertDialog alertDialog = DialogFactory.createAlertDialog(fragment.getActivity());
        alertDialog.setMessage(fragment.getString(R.string.coupon_detail_dialog_verify));
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, fragment.getString(R.string.dialog_ok),
                new CouponVerifyConfirmListener(this));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, fragment.getString(R.string.dialog_cancel),
                new CouponVerifyCancelListener(this));
        alertDialog.show();
    }
}
