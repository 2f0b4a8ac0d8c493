/*
 * Runnable that asks the chat activity to show its new message tip each time it runs.
 */
package com.baidu.newbridge.activity;

class ChatUpdateTask implements Runnable {
    final ChatActivity activity;

    ChatUpdateTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showNewMessageTip();
    }
}
