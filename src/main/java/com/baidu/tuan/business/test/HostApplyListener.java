/*
 * Click handler bound to a TestConfigFragment. On each click it reads the push channel id from
 * preferences and passes it to the fragment's copyToClipboard method.
 */
package com.baidu.tuan.business.test;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;

class HostApplyListener implements View.OnClickListener {
    final TestConfigFragment fragment;

    HostApplyListener(TestConfigFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Copies the push channel id.
     */
    @Override
    public void onClick(View v) {
        fragment.copyToClipboard(BUApplication.getPreference().getPushChannelId());
    }
}
