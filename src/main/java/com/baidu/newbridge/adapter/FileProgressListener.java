/*
 * Progress listener that copies a download's percentage into the message's finished size and
 * passes it to the adapter to update the file holder's progress bar.
 */
package com.baidu.newbridge.adapter;

import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.utils.DownloadManager;

class FileProgressListener implements DownloadManager.ProgressListener {
    final MessageListAdapter owner;
    final Message message;
    final MessageListAdapter.FileViewHolder holder;

    FileProgressListener(MessageListAdapter adapter, Message message, MessageListAdapter.FileViewHolder fileViewHolder) {
        this.owner = adapter;
        this.message = message;
        this.holder = fileViewHolder;
    }

    @Override
    public void onProgress(int percent) {
        // The percent is widened to long, so the product is computed before dividing by 100. For
        // example, 2,000 bytes at 37 percent gives 740.
        this.message.setFinishedSize((this.message.getTotalSize() * ((long) percent)) / 100);
        this.owner.updateProgress(this.holder.progressBar, percent);
    }
}
