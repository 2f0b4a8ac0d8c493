/*
 * Download callback for a right voice row. It removes the message's pendingDownloads entry and
 * calls updateRightVoiceState with the outcome and the name supplied at construction. The last
 * argument is false on both success and failure.
 */
package com.baidu.newbridge.adapter;

import com.baidu.newbridge.entity.Message;

class MessageDownloadViewCallbackWithName implements MessageListAdapter.DownloadCallback {
    final MessageListAdapter owner;
    final Message message;
    final MessageListAdapter.RightVoiceViewHolder holder;
    final String name;

    MessageDownloadViewCallbackWithName(MessageListAdapter adapter, Message message, MessageListAdapter.RightVoiceViewHolder rightVoiceViewHolder, String name) {
        this.owner = adapter;
        this.message = message;
        this.holder = rightVoiceViewHolder;
        this.name = name;
    }

    @Override
    public void onSuccess() {
        this.owner.pendingDownloads.remove(this.message.getBcsName());
        this.owner.updateRightVoiceState(this.holder, true, this.name, false);
    }

    @Override
    public void onFailure() {
        this.owner.pendingDownloads.remove(this.message.getBcsName());
        this.owner.updateRightVoiceState(this.holder, false, this.name, false);
    }
}
