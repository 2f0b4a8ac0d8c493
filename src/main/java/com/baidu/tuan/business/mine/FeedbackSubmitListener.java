/*
 * Submit-button handler for FeedbackFragment. It records a statistics event and an action-log
 * entry before calling submitFeedback, so each tap is logged first.
 */
package com.baidu.tuan.business.mine;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class FeedbackSubmitListener implements View.OnClickListener {

    final FeedbackFragment feedbackFragment;

    FeedbackSubmitListener(FeedbackFragment fragment) {
        feedbackFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        StatHelper2.onEvent(BUApplication.getInstance2(), feedbackFragment.getString(R.string.feedback_fragment_all_id), feedbackFragment.getString(R.string.feedback_fragment_submit_name));
        ActionLogManager.getInstance().logActionValue("page_feedback/submit", 1, 0.0);
        feedbackFragment.submitFeedback();
    }
}
