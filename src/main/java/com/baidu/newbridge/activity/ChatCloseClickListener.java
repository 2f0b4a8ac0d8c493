/*
 * Click handler that finishes the chat screen and then calls its leaveChat, in that order, on
 * every click.
 */
package com.baidu.newbridge.activity;

import android.view.View;

class ChatCloseClickListener implements View.OnClickListener {
	final ChatActivity chatActivity;

	ChatCloseClickListener(ChatActivity chatActivity) {
		this.chatActivity = chatActivity;
	}

	@Override
	public void onClick(View v) {
		chatActivity.finish();
		chatActivity.leaveChat();
	}
}
