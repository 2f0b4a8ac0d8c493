/*
 * Next-button handler for the phone flow that submits the SMS code for the "findPwd" function and
 * logs a click stat.
 */
package com.baidu.tuan.business.password;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class FindPhoneNextClickListener implements View.OnClickListener {
    final FindPasswordByPhoneFragment fragment;

    FindPhoneNextClickListener(FindPasswordByPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // validateInput() is evaluated before the controller null check. The stat below is logged
        // on every click, even when validation fails or no request is sent.
        if (fragment.smsCodeView.validateInput() && fragment.smsController != null) {
            fragment.smsController.verifySms("findPwd", fragment.smsCodeView.getParams());
        }

        // ecom stat
        StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.findpwd_verify_phone_fragment_stat_all_id), fragment.getString(R.string.findpwd_verify_phone_fragment_next_click_name));
    }
}
