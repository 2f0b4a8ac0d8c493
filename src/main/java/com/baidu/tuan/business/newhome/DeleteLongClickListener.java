/*
 * Starts repeated deletion when the clear button is held. It logs the long press, plays DELETE
 * feedback once, and launches a RepeatDeleteTask on a new thread that shares this listener's
 * helper.
 */
package com.baidu.tuan.business.newhome;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.FeedbackHelper;

/**
 * 长按删除处理
 */
class DeleteLongClickListener implements View.OnLongClickListener {
    final VerifyCodeInput helper;

    DeleteLongClickListener(VerifyCodeInput helper) {
        this.helper = helper;
    }

    @Override
    public boolean onLongClick(View v) {
        ActionLogManager.getInstance().logActionValue(
                "page_home_new/verify_code/delete_long_click", 1, 0);
        FeedbackHelper.getInstance().playFeedback(
                FeedbackHelper.FeedbackType.DELETE);
        new Thread(new RepeatDeleteTask(this)).start();
        // Returning true consumes the long press, so Android does not also deliver a click to
        // DeleteClickListener when the finger lifts.
        return true;
    }
}
