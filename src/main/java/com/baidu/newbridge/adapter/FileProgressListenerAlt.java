/*
 * Does the same work as FileProgressListener. Each update scales the message's finished size and
 * forwards the percentage to the adapter for the holder's bar.
 */
package com.baidu.newbridge.adapter;

import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.utils.DownloadManager;

class FileProgressListenerAlt implements DownloadManager.ProgressListener {
    final MessageListAdapter owner;
    final Message message;
    final MessageListAdapter.FileViewHolder holder;

    FileProgressListenerAlt(MessageListAdapter adapter, Message message, MessageListAdapter.FileViewHolder fileViewHolder) {
        this.owner = adapter;
        this.message = message;
        this.holder = fileViewHolder;
    }

    @Override
    public void onProgress(int percent) {
        // Integer division truncates. For example, 999 bytes at 50 percent gives 499.
        this.message.setFinishedSize((this.message.getTotalSize() * ((long) percent)) / 100);
        this.owner.updateProgress(this.holder.progressBar, percent);
    }
}
