/*
 * Dialog button listener whose onClick has no body, so a tap triggers only the dialog's own
 * behavior.
 */
package com.baidu.tuan.business.login;

import android.content.DialogInterface;

class BindAccountNoOpListener implements DialogInterface.OnClickListener {

    final BindAccountFragment owner;

    BindAccountNoOpListener(final BindAccountFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
