/*
 * Validates the close-auto-verify feedback form on submit. When the form passes, it starts the
 * phone verification screen for a result. Each failed check shows a centered toast and returns
 * before the next check runs.
 */
package com.baidu.tuan.business.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.security.PhoneVerifyFragment;
import com.nuomi.merchant.R;

class CloseVerifyFeedbackSubmitListener implements View.OnClickListener {

    final CloseAutoVerifyFeedbackFragment feedbackFragment;

    CloseVerifyFeedbackSubmitListener(CloseAutoVerifyFeedbackFragment fragment) {
        feedbackFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ActionLogManager.getInstance()
                .logActionValue("page_auto_verify_switch_close_feedback/submit_click", 1, 0.0);
        // A selection counts only if it exists, has a positive optionId and has a non-empty
        // optionName.
        if (feedbackFragment.reasonView.getSelectedBean() == null
                || feedbackFragment.reasonView.getSelectedBean().optionId <= 0
                || CommonUtils.isEmpty(feedbackFragment.reasonView.getSelectedBean().optionName)) {
            // 没有选择一条意见反馈
            ToastUtils.showCenterToastRes(R.string.auto_verify_close_err_tip);
            return;
        }


        // The free-text box is validated only while it is visible on screen.
        if (feedbackFragment.feedbackContent.isShown()) {
            if (TextUtils.isEmpty(feedbackFragment.feedbackContent.getText())) {
                // 用户没有填写其他原因
                ToastUtils.showCenterToastRes(R.string.auto_verify_close_no_other_tip);
                return;
            }

            // Text must have at least 10 characters, so 9 is rejected and 10 passes. After
            // passing, the typed text overwrites the selected option's optionName.
            if (feedbackFragment.feedbackContent.getText().length() < 10) {
                ToastUtils.showCenterToastRes(R.string.auto_verify_close_short_other_tip);
                return;
            }

            // 填写了新的原因
            feedbackFragment.reasonView.getSelectedBean().optionName = feedbackFragment.feedbackContent.getText().toString();
        }

        // The intent is launched only when buildVerifyIntent returns non-null, with request code
        // 0.
        Intent intent = PhoneVerifyFragment.buildVerifyIntent("", "selfVerifyOpen", "104", "");

        if (intent != null)
            feedbackFragment.startActivityForResult(intent, 0);

    }
}
