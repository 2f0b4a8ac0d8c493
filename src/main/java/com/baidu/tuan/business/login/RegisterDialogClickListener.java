/*
 * Dialog button handler for the register screen; whichever button was pressed, it just dismisses
 * the dialog it is handed, without touching the fragment.
 */
package com.baidu.tuan.business.login;

import android.content.DialogInterface;

/**
 * The tip dialog's button closes it.
 */
class RegisterDialogClickListener implements DialogInterface.OnClickListener {
    final AccountRegisterFragment fragment;

    RegisterDialogClickListener(AccountRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
