/*
 * Runnable that makes the input extension panel and then the panel layout visible each time it
 * runs.
 */
package com.baidu.newbridge.activity;

import android.view.View;

class ChatShowViewsTask implements Runnable {
    final ChatActivity activity;

    ChatShowViewsTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.inputExtPanel.setVisibility(View.VISIBLE);
        activity.panelLayout.setVisibility(View.VISIBLE);
    }
}
