package com.baidu.newbridge.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that hides the chat input on every touch event of its view, whether the event is
 * a down, a move or an up.
 */
class ChatTouchListener implements View.OnTouchListener {
    final ChatActivity activity;

    ChatTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideInput();
        // 不影响正常的事件机制，继续向下传递
        return false;
    }
}
