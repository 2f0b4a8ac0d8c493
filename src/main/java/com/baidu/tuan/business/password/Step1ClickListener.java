/*
 * Validates step one of password recovery, which needs an account name and a picture captcha. Each
 * tap is logged as a stat event and an action before any check, even if validation then fails. An
 * empty field shows a centred toast and stops there, and nothing is sent.
 */
package com.baidu.tuan.business.password;

import android.text.TextUtils;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

class Step1ClickListener implements View.OnClickListener {

    final PasswordFragment fragment;

    Step1ClickListener(PasswordFragment passwordFragment) {
        fragment = passwordFragment;
    }

    @Override
    public void onClick(View v) {
        StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.password_stat_all_id), fragment.getString(R.string.password_stat_step1_name));
        ActionLogManager.getInstance().logActionValue("page_findpass/button_step1", 1, 0.0);
        // The checks run in order, so with both fields empty only the missing-account toast
        // appears. Only when both fields are filled is the captcha verified.
        if (TextUtils.isEmpty(fragment.accountInput.getText().toString())) {
            ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.password_tip_no_account);
        } else if (TextUtils.isEmpty(fragment.verifyCodeImgInput.getText().toString())) {
            ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.password_tip_no_image_code);
        } else {
            fragment.verifyPictureCode();
        }
    }
}
