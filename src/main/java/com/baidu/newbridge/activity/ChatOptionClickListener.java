package com.baidu.newbridge.activity;

import android.view.View;

import com.baidu.newbridge.utils.IntentUtils;

/**
 * The photo button: picks an image to send (the result comes back with request code 1).
 */
class ChatOptionClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatOptionClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideInput();
        IntentUtils.startPickImage(activity, 1);
    }
}
