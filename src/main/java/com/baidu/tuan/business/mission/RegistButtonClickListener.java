package com.baidu.tuan.business.mission;

import android.view.View;

import com.baidu.tuan.business.security.PhoneVerifyFragment;

/**
 * The sign-up button: the sign-up is sent after the SMS check, whose result comes back as
 * request 1.
 */
class RegistButtonClickListener implements View.OnClickListener {

    final MissionRegistFragment fragment;

    RegistButtonClickListener(MissionRegistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivityForResult(PhoneVerifyFragment.buildVerifyIntent("",
                ServerConfig.REGIST_VERIFY_FUNC, ServerConfig.VERIFY_APP_ID, ""), 1);
    }
}
