/*
 * Download callback for a right voice row that changes the holder's views directly. Both outcomes
 * clear the message's pendingDownloads entry, hide the progress bar and re-enable the play icon.
 * Success also hides the retry button and starts playback through VoiceHelper with the adapter as
 * the second argument. Failure shows the retry button.
 */
package com.baidu.newbridge.adapter;

import android.view.View;

import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.utils.VoiceHelper;

class MessageDownloadViewCallback implements MessageListAdapter.DownloadCallback {
    final MessageListAdapter owner;
    final Message message;
    final MessageListAdapter.RightVoiceViewHolder holder;

    MessageDownloadViewCallback(MessageListAdapter adapter, Message message, MessageListAdapter.RightVoiceViewHolder rightVoiceViewHolder) {
        this.owner = adapter;
        this.message = message;
        this.holder = rightVoiceViewHolder;
    }

    @Override
    public void onSuccess() {
        this.owner.pendingDownloads.remove(this.message.getBcsName());
        this.holder.progressBar.setVisibility(View.GONE);
        this.holder.retryButton.setVisibility(View.GONE);
        this.holder.playIcon.setEnabled(true);
        // Playback starts only after the row's views have been reset.
        VoiceHelper.getInstance().play(this.message, this.owner);
    }

    @Override
    public void onFailure() {
        this.owner.pendingDownloads.remove(this.message.getBcsName());
        this.holder.progressBar.setVisibility(View.GONE);
        this.holder.retryButton.setVisibility(View.VISIBLE);
        this.holder.playIcon.setEnabled(true);
    }
}
