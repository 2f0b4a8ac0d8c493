package com.baidu.tuan.business.test;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class VideoTestLinkListener implements View.OnClickListener {
    final TestPlayGroundsFragment fragment;

    VideoTestLinkListener(TestPlayGroundsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens a custom-scheme link. Android throws ActivityNotFoundException if no activity handles
     * it.
     */
    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://videotest")));
    }
}
