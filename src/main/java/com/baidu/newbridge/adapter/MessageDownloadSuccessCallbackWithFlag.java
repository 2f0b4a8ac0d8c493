/*
 * Download callback for a right voice row. It clears the message's pendingDownloads entry and then
 * calls updateRightVoiceState under getBcsName. The last argument matches the outcome, unlike
 * MessageDownloadViewCallbackWithName, which always passes false.
 */
package com.baidu.newbridge.adapter;

import com.baidu.newbridge.entity.Message;

class MessageDownloadSuccessCallbackWithFlag implements MessageListAdapter.DownloadCallback {
    final MessageListAdapter owner;
    final Message message;
    final MessageListAdapter.RightVoiceViewHolder holder;

    MessageDownloadSuccessCallbackWithFlag(MessageListAdapter adapter, Message message, MessageListAdapter.RightVoiceViewHolder rightVoiceViewHolder) {
        this.owner = adapter;
        this.message = message;
        this.holder = rightVoiceViewHolder;
    }

    @Override
    public void onSuccess() {
        this.owner.pendingDownloads.remove(this.message.getBcsName());
        this.owner.updateRightVoiceState(this.holder, true, this.message.getBcsName(), true);
    }

    @Override
    public void onFailure() {
        this.owner.pendingDownloads.remove(this.message.getBcsName());
        this.owner.updateRightVoiceState(this.holder, false, this.message.getBcsName(), false);
    }
}
