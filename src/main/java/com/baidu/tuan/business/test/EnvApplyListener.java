package com.baidu.tuan.business.test;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;

class EnvApplyListener implements View.OnClickListener {
    final TestConfigFragment fragment;

    EnvApplyListener(TestConfigFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes the stored env value through the same modifyHost path as the host.
     */
    @Override
    public void onClick(View v) {
        fragment.modifyHost(BUApplication.getPreference().getHistoryEnvType());
    }
}
