package com.baidu.newbridge.activity;

import com.baidu.newbridge.utils.permission.PermissionCallback;

import java.util.ArrayList;

/**
 * Opens the map only after permission is granted. A denial does nothing.
 */
class ChatPermissionCallback2 implements PermissionCallback {
    final ChatActivity activity;

    ChatPermissionCallback2(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.openMap();
    }

    @Override
    public void onDenied(ArrayList<String> arrayList) {
    }
}
