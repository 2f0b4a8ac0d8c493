package com.baidu.newbridge.activity;

class ChatVoiceRetryTask implements Runnable {
    final ChatVoiceInitTask task;

    ChatVoiceRetryTask(ChatVoiceInitTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Reaches the activity through the init task and its listener, and resets voice input once
        // the error hint has shown.
        task.listener.activity.hideVoiceFragment();
    }
}
