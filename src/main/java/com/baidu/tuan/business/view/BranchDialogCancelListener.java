/*
 * Runs when the branch dialog itself is cancelled, for example by the back key. It tells the
 * select listener, if any, and aborts any pending branch request.
 */
package com.baidu.tuan.business.view;

import android.content.DialogInterface;

class BranchDialogCancelListener implements DialogInterface.OnCancelListener {
    final ChooseBranchDialog dialog;

    BranchDialogCancelListener(ChooseBranchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (dialog.selectListener != null) {
            dialog.selectListener.onCancel();
        }
        dialog.cancelRequest();
    }

}
