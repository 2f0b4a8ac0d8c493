/*
 * Checks the feedback text, then posts it through GetFeedBackRequest with the current user's name
 * and the device type. The submit button stays disabled while the request is in flight. A success
 * toasts and closes the screen. A failure, including a null response, toasts and leaves the text
 * in place for another try, and the button is re-enabled in both cases.
 */
package com.baidu.newbridge.activity;

import android.view.View;
import android.widget.Toast;

import com.baidu.newbridge.R;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.FeedBackEntity;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.requests.GetFeedBackRequest;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

/**
 * The submit button of the feedback screen: sends the text and closes the screen once the server
 * took it.
 */
class FeedbackClickListener implements View.OnClickListener {
    final AboutOrFeedBackActivity activity;

    FeedbackClickListener(AboutOrFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The length rules apply to the trimmed text, while FeedbackTextWatcher counts the raw
        // text: 195 characters plus 10 trailing spaces shows -5 in red yet passes here.
        String content = activity.inputField.getText().toString().trim();
        if (content.length() == 0) {
            Toast.makeText(activity, R.string.msgtofeedback, Toast.LENGTH_SHORT).show();
            return;
        }
        // Exactly 200 characters passes; 201 is rejected.
        if (content.length() > FeedbackTextWatcher.MAX_LENGTH) {
            Toast.makeText(activity, R.string.charchecktofeedback, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.hideKeyboard();
        FeedBackEntity entity = new FeedBackEntity();
        User user = UserSession.getInstance().getCurrentUser();
        // With no logged-in user, userName is left unset.
        if (user != null) {
            entity.userName = user.getName();
        }
        entity.deviceType = "android";
        entity.content = content;
        // Disabling the button before sending stops a second tap from posting the same feedback
        // again before the reply arrives.
        activity.submitButton.setEnabled(false);
        new GetFeedBackRequest(entity).startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse response) {
                activity.submitButton.setEnabled(true);
                if (response != null && response.isSuccess()) {
                    Toast.makeText(activity, R.string.sendok, Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    Toast.makeText(activity, R.string.sendfail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
