/*
 * Click handler bound to a TestConfigFragment. It reads the stored login ticket and passes it to
 * that fragment's copyToClipboard method.
 */
package com.baidu.tuan.business.test;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;

class EnvApplyListener implements View.OnClickListener {
    final TestConfigFragment fragment;

    EnvApplyListener(TestConfigFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Copies the login ticket.
     */
    @Override
    public void onClick(View v) {
        fragment.copyToClipboard(BUApplication.getPreference().getLoginTicket());
    }
}
