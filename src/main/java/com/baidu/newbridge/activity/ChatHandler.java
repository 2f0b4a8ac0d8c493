/*
 * Applies chat events, posted as android.os.Message, to the open conversation's adapter. New
 * messages are appended and the new-message tip is updated, send outcomes change a row's status,
 * and file changes replace a row by id. Events for another conversation, or events that arrive
 * before the adapter exists, are dropped.
 */
package com.baidu.newbridge.activity;

import android.os.Handler;

import com.baidu.newbridge.entity.Message;

/**
 * Shows in the chat what happens to its messages: arrivals, sends confirmed or failed, and file
 * transfers.
 */
class ChatHandler extends Handler {

    final ChatActivity activity;

    /**
     * The implicit no-argument Handler constructor binds to the constructing thread's Looper, so
     * this must be created on the UI thread; that also keeps handleMessage there.
     */
    ChatHandler(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * fromId must be non-null, because equals is called on it.
     */
    private boolean isOfThisChat(Message message) {
        return message != null && activity.messageAdapter != null
                && activity.fromId.equals(message.getConversationId());
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 20481:
            case 20741: {
                // These casts assume msg.obj holds an entity Message; any other payload throws
                // ClassCastException.
                Message message = (Message) msg.obj;
                if (isOfThisChat(message)) {
                    activity.messageAdapter.addMessage(message);
                    activity.updateNewMessageTip(activity.messageAdapter.getNewMessageCount());
                }
                break;
            }
            case 20482: {
                Message message = (Message) msg.obj;
                if (isOfThisChat(message)) {
                    activity.messageAdapter.refreshMessageStatus(message);
                }
                break;
            }
            case 20737: {
                // a send the server confirmed: its row of any kind stops showing progress
                Message message = (Message) msg.obj;
                if (isOfThisChat(message)) {
                    activity.messageAdapter.updateMessageStatus(message.getMsgId(), message.getStatus());
                }
                break;
            }
            case 20738:
                // This code carries only a Long message id, so no conversation check is possible
                // and the row is matched by id alone.
                if (activity.messageAdapter != null && msg.obj instanceof Long) {
                    activity.messageAdapter.updateMessageStatus((Long) msg.obj, 2);
                }
                break;
            // Sent by DeleteMenuItemClickListener after a downloaded file is deleted, so the chat
            // row shows the file's new status.
            case 16395: {
                Message message = (Message) msg.obj;
                if (isOfThisChat(message)) {
                    activity.messageAdapter.updateMessageById(message);
                }
                break;
            }
            default:
                break;
        }
    }
}
