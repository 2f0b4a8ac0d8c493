package com.baidu.tuan.business.test;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the QR code scanner; its result comes back to the config page.
 */
class CompScanClickListener implements View.OnClickListener {
    final TestConfigFragment fragment;

    CompScanClickListener(TestConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://qrcodetest")), 1);
    }
}
