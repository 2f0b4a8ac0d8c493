/*
 * Mirrors download progress onto the preview screen: each percent callback updates the previewed
 * message's finished size and the progress bar.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.utils.DownloadManager;

/**
 * Shows the progress of the previewed file's transfer.
 */
class FileDownloadProgressListener implements DownloadManager.ProgressListener {
    final FilePreviewActivity filePreviewActivity;

    FileDownloadProgressListener(FilePreviewActivity filePreviewActivity) {
        this.filePreviewActivity = filePreviewActivity;
    }

    @Override
    public void onProgress(int percent) {
        // percent is cast to long, so the product is computed in long before dividing; e.g. a
        // total of 2,000 at 45 percent gives 90,000 / 100 = 900, rounded down.
        filePreviewActivity.message.setFinishedSize(
                (filePreviewActivity.message.getTotalSize() * ((long) percent)) / 100);
        filePreviewActivity.progressBar.setProgress(percent);
    }
}
