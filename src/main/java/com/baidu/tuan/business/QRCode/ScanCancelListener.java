/*
 * Handles the coupon dialog's OK button: it dismisses the dialog and restarts camera decoding so
 * scanning continues.
 */
package com.baidu.tuan.business.QRCode;

import android.content.DialogInterface;

class ScanCancelListener implements DialogInterface.OnClickListener {

    final QRCodeFragment fragment;

    ScanCancelListener(QRCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.resumeScan();
    }

}
