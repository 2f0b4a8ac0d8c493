/*
 * Network callback for a feedback submission that drives FeedbackFragment's state. The submit
 * button is disabled while the request is pending. When the request ends either way, the button is
 * re-enabled and fragment.request is cleared. On success the callback clears the inputs, records
 * the submit time, bumps a static submission counter, logs statistics for the selected role and
 * closes the page. On error it only shows the message as a toast.
 */
package com.baidu.tuan.business.mine;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;
import com.nuomi.merchant.R;

class FeedbackSubmitCallback extends BaseCallback<BaseResponse2> {

    final FeedbackFragment feedbackFragment;

    FeedbackSubmitCallback(FeedbackFragment fragment) {
        feedbackFragment = fragment;
    }
    @Override
    public void onRequestStart(Request2 request) {
        super.onRequestStart(request);
        // Disabling the button prevents repeat taps from sending duplicate submissions while this
        // one is pending.
        feedbackFragment.submitButton.setClickable(false);
    }

    @Override
    public void onSuccess(Request2 request, RequestResult result, BaseResponse2 resp) {

        String eventId = null, eventName = null;

        feedbackFragment.submitButton.setClickable(true);
        // Clearing the reference marks that no submission is in flight.
        feedbackFragment.request = null;

        StatHelper2.onEvent(BUApplication.getInstance2(), feedbackFragment.getString(R.string.feedback_fragment_all_id), feedbackFragment.getString(R.string.feedback_fragment_submit_succ_name));

        // 提交成功，关闭本页面
        ToastUtils.showCenterToastContextRes(feedbackFragment.getActivity(), R.string.feedback_succ_tip);
        feedbackFragment.contentEdit.setText("");
        feedbackFragment.clearableInput.setText("");

        // 记录提交的时间
        feedbackFragment.lastSubmitTime = ServerTimeManager.getServerTime();
        // submitCount is static, so it counts across all fragment instances in the process.
        FeedbackFragment.submitCount++;

        // The time is saved to preferences only on exactly the tenth success; the 11th, 12th and
        // later successes do not save it again.
        if (FeedbackFragment.submitCount == 10)
            BUApplication.getPreference().setLastFeedbackTime(feedbackFragment.lastSubmitTime);

        // The selected role is compared with roles[0] to roles[3] in order. If none matches,
        // eventId and eventName are still null when passed to StatHelper2.onEvent below.
        if (feedbackFragment.selectedRole.equals(feedbackFragment.roles[0])) {
            eventId = feedbackFragment.getString(R.string.feedback_fragment_all_id);
            eventName = feedbackFragment.getString(R.string.feedback_fragment_boss_name);
            ActionLogManager.getInstance().logActionValue("page_feedback/boss", 1, 0.0);
        } else if (feedbackFragment.selectedRole.equals(feedbackFragment.roles[1])) {
            eventId = feedbackFragment.getString(R.string.feedback_fragment_all_id);
            eventName = feedbackFragment.getString(R.string.feedback_fragment_finace_name);
            ActionLogManager.getInstance().logActionValue("page_feedback/finance", 1, 0.0);
        } else if (feedbackFragment.selectedRole.equals(feedbackFragment.roles[2])) {
            eventId = feedbackFragment.getString(R.string.feedback_fragment_all_id);
            eventName = feedbackFragment.getString(R.string.feedback_fragment_clert_name);
            ActionLogManager.getInstance().logActionValue("page_feedback/clerk", 1, 0.0);
        } else if (feedbackFragment.selectedRole.equals(feedbackFragment.roles[3])) {
            eventId = feedbackFragment.getString(R.string.feedback_fragment_all_id);
            eventName = feedbackFragment.getString(R.string.feedback_fragment_other_name);
            ActionLogManager.getInstance().logActionValue("page_feedback/other", 1, 0.0);
        }

        StatHelper2.onEvent(BUApplication.getInstance2(), eventId, eventName);
        feedbackFragment.closePage();
    }

    @Override
    public void showError(Request2 request, RequestResult result, String error) {
        // Unlike the success path, the inputs are left filled, so a retry needs no retyping.
        feedbackFragment.request = null;
        feedbackFragment.submitButton.setClickable(true);
        ToastUtils.showCenterToastContext(feedbackFragment.getActivity(), error);
    }
}
