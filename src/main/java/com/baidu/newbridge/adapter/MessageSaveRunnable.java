/*
 * Runnable that passes the captured message to MessageDBUtil's updateMessage. The database write
 * happens on whichever thread runs it.
 */
package com.baidu.newbridge.adapter;

import com.baidu.newbridge.database.MessageDBUtil;
import com.baidu.newbridge.entity.Message;

class MessageSaveRunnable implements Runnable {
    final MessageListAdapter owner;
    final Message message;

    MessageSaveRunnable(MessageListAdapter adapter, Message message) {
        this.owner = adapter;
        this.message = message;
    }

    public void run() {
        MessageDBUtil.getInstance().updateMessage(this.message);
    }
}
