/*
 * Dialog button handler for the bind-account screen; the fragment reference is kept, while onClick
 * works only on the dialog it is handed, whichever button was pressed.
 */
package com.baidu.tuan.business.login;

import android.content.DialogInterface;

/**
 * The tip dialog's button closes it.
 */
class BindAccountDialogClickListener implements DialogInterface.OnClickListener {
    final BindAccountFragment fragment;

    BindAccountDialogClickListener(BindAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
