package com.baidu.tuan.business.test;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SmartWritingLinkListener implements View.OnClickListener {
    final TestPlayGroundsFragment fragment;

    SmartWritingLinkListener(TestPlayGroundsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Same custom-scheme launch as VideoTestLinkListener. It needs an installed handler for the
     * link.
     */
    @Override
    public void onClick(View v) {
        fragment.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://smartWritingNewVideo")));
    }
}
