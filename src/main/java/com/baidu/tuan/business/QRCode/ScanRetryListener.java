/*
 * Handles the OK button of the message dialog for verify results 1 and 2: it dismisses the dialog
 * and restarts decoding.
 */
package com.baidu.tuan.business.QRCode;

import android.content.DialogInterface;

class ScanRetryListener implements DialogInterface.OnClickListener {

    final QRCodeFragment fragment;

    ScanRetryListener(QRCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.resumeScan();
    }

}
