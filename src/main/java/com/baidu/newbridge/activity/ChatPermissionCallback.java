/*
 * Permission result callback for the chat screen: once granted it goes straight on to taking a
 * photo, and a denial is ignored silently.
 */
package com.baidu.newbridge.activity;

import java.util.ArrayList;

import com.baidu.newbridge.utils.permission.PermissionCallback;

class ChatPermissionCallback implements PermissionCallback {
	final ChatActivity chatActivity;

	ChatPermissionCallback(ChatActivity chatActivity) {
		this.chatActivity = chatActivity;
	}

	@Override
	public void onGranted() {
		chatActivity.takePhoto();
	}

	@Override
	public void onDenied(ArrayList<String> denyPermissions) {
	}
}
