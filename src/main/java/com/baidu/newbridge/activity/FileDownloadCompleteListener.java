/*
 * Refreshes the preview on every transfer result, success or failure; neither result nor message
 * is inspected.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.utils.DownloadManager;

/**
 * Refreshes the preview when the previewed file's transfer ends.
 */
class FileDownloadCompleteListener implements DownloadManager.ResultListener {
    final FilePreviewActivity filePreviewActivity;

    FileDownloadCompleteListener(FilePreviewActivity filePreviewActivity) {
        this.filePreviewActivity = filePreviewActivity;
    }

    @Override
    public void onResult(int result, String message) {
        // runOnUiThread runs the task at once when called on the UI thread and posts it there
        // otherwise, so FileUpdateTask always reaches views on the UI thread.
        filePreviewActivity.runOnUiThread(new FileUpdateTask(this));
    }
}
