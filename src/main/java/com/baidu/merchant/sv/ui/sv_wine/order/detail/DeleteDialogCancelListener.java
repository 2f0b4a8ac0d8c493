/*
 * Closes the delete prompt and does nothing else, so the order stays and no request is sent.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.content.DialogInterface;

/**
 * The delete prompt's cancel button: keeps the order.
 */
class DeleteDialogCancelListener implements DialogInterface.OnClickListener {
    final OrderDetailActivity activity;

    DeleteDialogCancelListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
