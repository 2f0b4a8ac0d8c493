/*
 * Runnable that hides the voice fragment, reaching the chat activity through the voice callback's
 * chatActivity field.
 */
package com.baidu.newbridge.activity;

class ChatRefreshTask implements Runnable {
    final ChatVoiceCallback callback;

    ChatRefreshTask(ChatVoiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.chatActivity.hideVoiceFragment();
    }
}
