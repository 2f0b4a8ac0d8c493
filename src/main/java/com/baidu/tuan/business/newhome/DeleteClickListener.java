/*
 * Handles a single tap on the verification code's clear button. It logs the tap, removes one
 * character through VerifyCodeInput.deleteChar, and then plays the DELETE feedback.
 */
package com.baidu.tuan.business.newhome;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.FeedbackHelper;

/**
 * 删除按钮点击处理
 */
class DeleteClickListener implements View.OnClickListener {
    final VerifyCodeInput helper;

    DeleteClickListener(VerifyCodeInput helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        ActionLogManager.getInstance().logActionValue(
                "page_home_new/verify_code/delete_click", 1, 0);
        // The deletion happens before the feedback plays. A tap with the cursor at position 0
        // changes no text, but it is still logged and still gives feedback.
        helper.deleteChar();
        FeedbackHelper.getInstance().playFeedback(
                FeedbackHelper.FeedbackType.DELETE);
    }
}
