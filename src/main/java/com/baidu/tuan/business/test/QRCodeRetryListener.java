/*
 * Dialog button handler that dismisses its dialog, then has the QR code test fragment restart its
 * preview.
 */
package com.baidu.tuan.business.test;

import android.content.DialogInterface;

class QRCodeRetryListener implements DialogInterface.OnClickListener {
    final QRCodeTestFragment fragment;

    QRCodeRetryListener(QRCodeTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.restartPreview();
    }
}
