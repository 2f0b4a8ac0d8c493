/*
 * Handles the title bar's back button by asking the scan fragment to close its page.
 */
package com.baidu.tuan.business.QRCode;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final QRCodeFragment fragment;

    BackClickListener(QRCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
