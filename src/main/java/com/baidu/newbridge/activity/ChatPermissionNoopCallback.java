/*
 * Permission callback with empty grant and denial handlers, for requests from the chat activity
 * whose outcome needs no follow-up work here.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.utils.permission.PermissionCallback;

import java.util.ArrayList;

class ChatPermissionNoopCallback implements PermissionCallback {
    final ChatActivity activity;

    ChatPermissionNoopCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
    }

    @Override
    public void onDenied(ArrayList<String> arrayList) {
    }
}
