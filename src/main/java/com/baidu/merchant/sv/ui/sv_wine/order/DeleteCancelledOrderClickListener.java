package com.baidu.merchant.sv.ui.sv_wine.order;

import android.view.View;

/**
 * Delete button of a closed or completed row: asks to delete the order.
 */
class DeleteCancelledOrderClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    final long orderId;

    DeleteCancelledOrderClickListener(OrderListAdapter adapter, long orderId) {
        this.adapter = adapter;
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onDeleteOrder(orderId);
        }
    }
}
