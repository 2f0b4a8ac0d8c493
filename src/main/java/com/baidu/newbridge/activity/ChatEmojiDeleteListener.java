/*
 * Turns a delete tap in the emoji panel into a backspace key-down event dispatched through the
 * chat activity, so the input that receives the key handles the deletion.
 */
package com.baidu.newbridge.activity;

import android.view.KeyEvent;

import com.baidu.newbridge.utils.SmileyManager;
import com.baidu.newbridge.view.component.EmojiPanel;

/**
 * 删除表情时模拟按下退格键
 */
class ChatEmojiDeleteListener implements EmojiPanel.OnClickDeleteEmojiListener {
    final ChatActivity activity;

    ChatEmojiDeleteListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickDelete(SmileyManager.Smiley emoji) {
        KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        activity.dispatchKeyEvent(downEvent);
    }
}
