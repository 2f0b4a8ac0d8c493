/*
 * Click handler that ignores the clicked view and calls closePage on the QR code test fragment.
 */
package com.baidu.tuan.business.test;

import android.view.View;

class QRCodeScanClickListener implements View.OnClickListener {
    final QRCodeTestFragment fragment;

    QRCodeScanClickListener(QRCodeTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
