/*
 * Dialog button handler that dismisses its dialog and then calls restartPreview on the QR code
 * test fragment.
 */
package com.baidu.tuan.business.test;

import android.content.DialogInterface;

class QRCodeCancelListener implements DialogInterface.OnClickListener {
    final QRCodeTestFragment fragment;

    QRCodeCancelListener(QRCodeTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.restartPreview();
    }
}
