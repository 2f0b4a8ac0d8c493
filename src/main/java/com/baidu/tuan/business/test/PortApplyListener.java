/*
 * Click handler bound to a TestConfigFragment. It reads getBranchBizId from preferences and passes
 * its text form to the fragment's copyToClipboard method.
 */
package com.baidu.tuan.business.test;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;

class PortApplyListener implements View.OnClickListener {
    final TestConfigFragment fragment;

    PortApplyListener(TestConfigFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Copies the merchant id as text, e.g. 8080 becomes "8080".
     */
    @Override
    public void onClick(View v) {
        fragment.copyToClipboard(BUApplication.getPreference().getBranchBizId() + "");
    }
}
