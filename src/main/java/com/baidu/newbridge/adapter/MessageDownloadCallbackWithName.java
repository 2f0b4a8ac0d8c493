/*
 * Download callback for a left voice row. Both outcomes remove the message's pendingDownloads
 * entry and then call updateLeftVoiceState. The name passed on is the one supplied at
 * construction, not the message's getBcsName.
 */
package com.baidu.newbridge.adapter;

import com.baidu.newbridge.entity.Message;

class MessageDownloadCallbackWithName implements MessageListAdapter.DownloadCallback {
    final MessageListAdapter owner;
    final Message message;
    final MessageListAdapter.LeftVoiceViewHolder holder;
    final String name;

    MessageDownloadCallbackWithName(MessageListAdapter adapter, Message message, MessageListAdapter.LeftVoiceViewHolder leftVoiceViewHolder, String name) {
        this.owner = adapter;
        this.message = message;
        this.holder = leftVoiceViewHolder;
        this.name = name;
    }

    @Override
    public void onSuccess() {
        this.owner.pendingDownloads.remove(this.message.getBcsName());
        this.owner.updateLeftVoiceState(this.holder, true, this.name);
    }

    @Override
    public void onFailure() {
        // Failure runs the same cleanup and passes false instead of true.
        this.owner.pendingDownloads.remove(this.message.getBcsName());
        this.owner.updateLeftVoiceState(this.holder, false, this.name);
    }
}
