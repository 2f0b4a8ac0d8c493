/*
 * Runs on the delete dialog's confirm button: it logs the delete action, asks the edit fragment to
 * send the delete request, then dismisses the dialog.
 */
package com.baidu.tuan.business.phone;

import android.content.DialogInterface;

import com.baidu.tuan.business.common.util.ActionLogManager;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    DeleteConfirmListener(DeleteClickListener deleteclicklistener) {
        parent = deleteclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActionLogManager.getInstance().logActionValue("page_phone_edit/delete", 1, 0.0);
        parent.fragment.deleteBinding();
        dialog.dismiss();
    }
}
