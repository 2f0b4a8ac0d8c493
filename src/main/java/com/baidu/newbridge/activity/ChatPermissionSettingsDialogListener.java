/*
 * Dialog click listener that calls PermissionChecker.openSettings with the chat activity as its
 * argument, whichever dialog button was pressed.
 */
package com.baidu.newbridge.activity;

import android.content.DialogInterface;

import com.baidu.newbridge.utils.permission.PermissionChecker;

class ChatPermissionSettingsDialogListener implements DialogInterface.OnClickListener {
    final ChatActivity activity;
    ChatPermissionSettingsDialogListener(ChatActivity activity){this.activity=activity;}
    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionChecker.openSettings(activity);
    }
}
