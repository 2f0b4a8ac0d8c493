/*
 * Progress listener for a RightFileViewHolder. Unlike FileProgressListenerForHolder, it sets the
 * percentage on the holder's bar directly instead of calling the adapter's updateProgress.
 */
package com.baidu.newbridge.adapter;

import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.utils.DownloadManager;

class ProgressBarListener implements DownloadManager.ProgressListener {
    final MessageListAdapter owner;
    final Message message;
    final MessageListAdapter.RightFileViewHolder holder;

    ProgressBarListener(MessageListAdapter adapter, Message message, MessageListAdapter.RightFileViewHolder rightFileViewHolder) {
        this.owner = adapter;
        this.message = message;
        this.holder = rightFileViewHolder;
    }

    @Override
    public void onProgress(int percent) {
        // For example, 4,096 bytes at 50 percent gives a finished size of 2,048.
        this.message.setFinishedSize((this.message.getTotalSize() * ((long) percent)) / 100);
        this.holder.progressBar.setProgress(percent);
    }
}
