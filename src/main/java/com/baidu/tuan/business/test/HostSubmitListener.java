package com.baidu.tuan.business.test;

import android.text.TextUtils;
import android.view.View;

class HostSubmitListener implements View.OnClickListener {
    final TestPlayGroundsFragment fragment;

    HostSubmitListener(TestPlayGroundsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Empty text is ignored. Whitespace-only text is not empty and still reaches openScheme.
     */
    @Override
    public void onClick(View v) {
        String host = fragment.mHostView.getText().toString();
        if (!TextUtils.isEmpty(host)) {
            fragment.openScheme(host);
        }
    }
}
