/*
 * Inserts a smiley picked in the emoji panel into the chat input's edit text, using the shared
 * SmileyManager instance with both the field and the chosen smiley.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.utils.SmileyManager;
import com.baidu.newbridge.view.component.EmojiPanel;

class ChatEmojiSelectListener implements EmojiPanel.OnEmojiSelectedListener {
    final ChatActivity activity;

    ChatEmojiSelectListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(SmileyManager.Smiley emoji) {
        SmileyManager.getInstance().insertSmiley(activity.inputView.getmChatInputET(), emoji);
    }
}
