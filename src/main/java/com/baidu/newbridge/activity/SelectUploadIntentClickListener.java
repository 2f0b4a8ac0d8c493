/*
 * Dialog click listener that, for any button, passes the intent given at construction to
 * finishWithResult on the upload file activity.
 */
package com.baidu.newbridge.activity;

import android.content.DialogInterface;
import android.content.Intent;

class SelectUploadIntentClickListener implements DialogInterface.OnClickListener {
    final SelectUploadFileActivity activity;
    final Intent intent;

    SelectUploadIntentClickListener(SelectUploadFileActivity activity, final Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishWithResult(intent);
    }
}
