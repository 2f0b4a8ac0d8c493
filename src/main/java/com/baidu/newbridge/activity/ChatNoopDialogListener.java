/*
 * Dialog click listener with an empty onClick, for a button that needs no action beyond the
 * dialog's own handling.
 */
package com.baidu.newbridge.activity;

import android.content.DialogInterface;

class ChatNoopDialogListener implements DialogInterface.OnClickListener {
    final ChatActivity activity;

    ChatNoopDialogListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
