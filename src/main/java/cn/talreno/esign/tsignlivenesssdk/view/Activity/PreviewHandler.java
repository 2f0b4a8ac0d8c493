/*
 * Runs the preview activity's triggerAutoFocus for every message it receives, whatever its what
 * value, on the looper of the thread that created it.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the activity's only message, the periodic autofocus.
 */
class PreviewHandler extends Handler {
    final IdCardPreviewActivity activity;

    PreviewHandler(IdCardPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.activity.triggerAutoFocus();
    }
}
