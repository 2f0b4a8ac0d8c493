package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

/**
 * The error dialog's cancel button: only closes the dialog.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final AutoVerifySwitchFragment fragment;

    CancelDialogListener(AutoVerifySwitchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
