/*
 * Positive button of the delete confirmation: it logs the action, asks the list fragment (reached
 * through the delete-click and long-click listeners) to delete the binding, and dismisses the
 * dialog.
 */
package com.baidu.tuan.business.phone;

import android.content.DialogInterface;

import com.baidu.tuan.business.common.util.ActionLogManager;

class PhoneDeleteConfirmListener implements DialogInterface.OnClickListener {

    final PhoneDeleteClickListener deleteClickListener;

    PhoneDeleteConfirmListener(PhoneDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    /**
     * Runs when delete is confirmed. currentBranch and selectedBinding were set before this dialog
     * opened.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Logged before the delete request starts, so it counts confirmations, not finished
        // deletes.
        ActionLogManager.getInstance().logActionValue("page_phone_binding/biz_delete", 1, 0.0);
        this.deleteClickListener.longClickListener.adapter.listFragment.deleteBinding();
        dialogInterface.dismiss();
    }

}
