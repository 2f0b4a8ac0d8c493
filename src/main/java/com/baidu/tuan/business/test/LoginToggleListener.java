/*
 * Flips the stored login-jump flag on click. It shows the new value on the fragment's mChkLogin
 * checkbox and passes the same value to DebugConfigHelper.setLoginDebug, so the preference, the
 * checkbox and the helper stay in agreement.
 */
package com.baidu.tuan.business.test;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;

class LoginToggleListener implements View.OnClickListener {
    final TestConfigFragment fragment;

    LoginToggleListener(TestConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BUApplication.getPreference().setLoginJump(!BUApplication.getPreference().getLoginJump());
        fragment.mChkLogin.setChecked(BUApplication.getPreference().getLoginJump());
        com.baidu.tuan.businesscore.util.DebugConfigHelper.getInstance()
            .setLoginDebug(BUApplication.getPreference().getLoginJump());
    }
}
