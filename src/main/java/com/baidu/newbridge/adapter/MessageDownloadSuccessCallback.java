/*
 * Download callback for a left voice row. Both outcomes remove the message's entry from the
 * adapter's pendingDownloads. It then calls updateLeftVoiceState with true on success or false on
 * failure, using getBcsName as the name.
 */
package com.baidu.newbridge.adapter;

import com.baidu.newbridge.entity.Message;

class MessageDownloadSuccessCallback implements MessageListAdapter.DownloadCallback {
    final MessageListAdapter owner;
    final Message message;
    final MessageListAdapter.LeftVoiceViewHolder holder;

    MessageDownloadSuccessCallback(MessageListAdapter adapter, Message message, MessageListAdapter.LeftVoiceViewHolder leftVoiceViewHolder) {
        this.owner = adapter;
        this.message = message;
        this.holder = leftVoiceViewHolder;
    }

    @Override
    public void onSuccess() {
        this.owner.pendingDownloads.remove(this.message.getBcsName());
        this.owner.updateLeftVoiceState(this.holder, true, this.message.getBcsName());
    }

    @Override
    public void onFailure() {
        this.owner.pendingDownloads.remove(this.message.getBcsName());
        this.owner.updateLeftVoiceState(this.holder, false, this.message.getBcsName());
    }
}
