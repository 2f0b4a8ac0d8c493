package com.baidu.tuan.business.test;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;

class HostApplyListener implements View.OnClickListener {
    final TestConfigFragment fragment;

    HostApplyListener(TestConfigFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Re-applies the stored host through modifyHost.
     */
    @Override
    public void onClick(View v) {
        fragment.modifyHost(BUApplication.getPreference().getHost());
    }
}
