/*
 * Sends the delete request for the order id captured when the prompt was built; the presenter's
 * change handling then closes the detail page or posts a change event.
 */
package com.baidu.merchant.sv.ui.sv_wine.order;

import android.content.DialogInterface;

/**
 * The delete prompt's confirm button: deletes the order.
 */
class DeleteDialogConfirmListener implements DialogInterface.OnClickListener {
    final OrderItemFragment fragment;
    final long orderId;

    DeleteDialogConfirmListener(OrderItemFragment fragment, long orderId) {
        this.fragment = fragment;
        this.orderId = orderId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.presenter.deleteOrder(orderId);
    }
}
