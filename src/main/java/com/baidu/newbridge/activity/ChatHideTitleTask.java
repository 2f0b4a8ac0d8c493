/*
 * Runnable that sets the chat activity's history loading bar to GONE each time it is run.
 */
package com.baidu.newbridge.activity;

import android.view.View;

class ChatHideTitleTask implements Runnable {
    final ChatActivity activity;

    ChatHideTitleTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.historyLoadingBar.setVisibility(View.GONE);
    }
}
