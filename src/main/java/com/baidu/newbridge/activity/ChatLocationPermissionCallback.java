/*
 * Permission callback that opens the map in the chat activity once the requested permission is
 * granted; on denial nothing happens and no map opens.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.utils.permission.PermissionCallback;

import java.util.ArrayList;

class ChatLocationPermissionCallback implements PermissionCallback {
    final ChatActivity activity;

    ChatLocationPermissionCallback(ChatActivity activity) {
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
