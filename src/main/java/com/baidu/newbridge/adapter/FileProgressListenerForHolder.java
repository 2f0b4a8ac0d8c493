/*
 * Progress listener for a RightFileViewHolder. Each percentage update rescales the message's
 * finished size and hands the holder's progress bar to the adapter's updateProgress.
 */
package com.baidu.newbridge.adapter;

import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.utils.DownloadManager;

class FileProgressListenerForHolder implements DownloadManager.ProgressListener {
    final MessageListAdapter owner;
    final Message message;
    final MessageListAdapter.RightFileViewHolder holder;

    FileProgressListenerForHolder(MessageListAdapter adapter, Message message, MessageListAdapter.RightFileViewHolder rightFileViewHolder) {
        this.owner = adapter;
        this.message = message;
        this.holder = rightFileViewHolder;
    }

    @Override
    public void onProgress(int percent) {
        // The multiplication runs in long before dividing by 100. For example, 10,000 bytes at 25
        // percent yields 2,500.
        this.message.setFinishedSize((this.message.getTotalSize() * ((long) percent)) / 100);
        this.owner.updateProgress(this.holder.progressBar, percent);
    }
}
