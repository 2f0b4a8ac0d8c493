/*
 * Dialog button listener whose onClick has no body, so a tap triggers only the dialog's own
 * handling; the register fragment is only stored.
 */
package com.baidu.tuan.business.login;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

    final AccountRegisterFragment owner;

    NoOpDialogListener(final AccountRegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
