/*
 * Negative-button handler for the delete confirm dialog: it only dismisses the dialog, so the list
 * and the stored branch and binding stay as they are.
 */
package com.baidu.tuan.business.phone;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final PhoneDeleteClickListener deleteClickListener;

    CancelDialogListener(PhoneDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

}
