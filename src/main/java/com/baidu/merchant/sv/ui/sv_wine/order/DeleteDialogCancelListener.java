/*
 * Closes the delete prompt through the dialog it is given and sends no request, so the order stays
 * as it is.
 */
package com.baidu.merchant.sv.ui.sv_wine.order;

import android.content.DialogInterface;

/**
 * The delete prompt's cancel button: keeps the order.
 */
class DeleteDialogCancelListener implements DialogInterface.OnClickListener {
    final OrderItemFragment fragment;

    DeleteDialogCancelListener(OrderItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
