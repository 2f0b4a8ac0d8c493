/*
 * Dialog button handler whose click body is empty, so the button runs no code of its own beyond
 * the dialog's handling.
 */
package com.baidu.tuan.business.password;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final FindPasswordByPhoneFragment fragment;

    EmptyDialogClickListener(FindPasswordByPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
