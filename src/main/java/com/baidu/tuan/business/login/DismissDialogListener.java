/*
 * Dismisses the phone login fragment's alertDialog8 when a dialog button is tapped; it uses that
 * field, not the dialog passed in.
 */
package com.baidu.tuan.business.login;

import android.content.DialogInterface;

/**
 * 点击对话框按钮时关闭对话框的监听器.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

    final PhoneLoginFragment owner;

    DismissDialogListener(final PhoneLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.alertDialog8.dismiss();
    }

}
