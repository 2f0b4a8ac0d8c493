/*
 * Cancel handler for a bind dialog: it reaches the fragment through its BindPhoneCallback owner
 * and calls cancelBindRequest when the dialog is cancelled.
 */
package com.baidu.tuan.business.security;

import android.content.DialogInterface;

/**
 * 对话框的返回事件
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

    final BindPhoneCallback owner;

    DialogCancelListener(BindPhoneCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.fragment.cancelBindRequest();
    }

}
