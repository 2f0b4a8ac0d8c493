package com.baidu.newbridge.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Reloads the downloaded files when the state of a file changes.
 */
class DownloadMessageHandler extends Handler {
    final DownloadedFileActivity activity;

    DownloadMessageHandler(DownloadedFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 16395) {
            activity.loadDownloadedFiles();
        }
    }
}
