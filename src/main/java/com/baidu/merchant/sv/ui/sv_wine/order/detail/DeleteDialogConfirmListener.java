/*
 * Sends the delete request for the order id captured when the prompt was built; going by
 * OrderView, the page hears handleBack once the delete is done.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.content.DialogInterface;

/**
 * The delete prompt's confirm button: deletes the order.
 */
class DeleteDialogConfirmListener implements DialogInterface.OnClickListener {
    final OrderDetailActivity activity;
    final long orderId;

    DeleteDialogConfirmListener(OrderDetailActivity activity, long orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.orderPresenter.deleteOrder(orderId);
    }
}
