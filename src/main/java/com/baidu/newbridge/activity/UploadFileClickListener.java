package com.baidu.newbridge.activity;

import android.content.Intent;
import android.view.View;

/**
 * The file button: picks a file to send (the result comes back with request code 3).
 */
class UploadFileClickListener implements View.OnClickListener {

    final ChatActivity activity;

    UploadFileClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideInput();
        activity.startActivityForResult(new Intent(activity, SelectUploadFileActivity.class), 3);
    }
}
