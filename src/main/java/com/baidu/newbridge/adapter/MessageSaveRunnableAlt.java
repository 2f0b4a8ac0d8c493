/*
 * Behaves the same as MessageSaveRunnable. Running it passes the captured message to
 * MessageDBUtil's updateMessage on the executing thread.
 */
package com.baidu.newbridge.adapter;

import com.baidu.newbridge.database.MessageDBUtil;
import com.baidu.newbridge.entity.Message;

class MessageSaveRunnableAlt implements Runnable {
    final MessageListAdapter owner;
    final Message message;

    MessageSaveRunnableAlt(MessageListAdapter adapter, Message message) {
        this.owner = adapter;
        this.message = message;
    }

    public void run() {
        MessageDBUtil.getInstance().updateMessage(this.message);
    }
}
