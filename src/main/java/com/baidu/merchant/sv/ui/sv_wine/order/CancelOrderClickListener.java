/*
 * Carries the row's order id to the adapter's item listener, whose onCancelOrder in
 * OrderItemActionBinder opens the cancel reason dialog; with no listener set, the click does
 * nothing.
 */
package com.baidu.merchant.sv.ui.sv_wine.order;

import android.view.View;

/**
 * Cancel button of a row: asks for the cancel reason.
 */
class CancelOrderClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    final long orderId;

    CancelOrderClickListener(OrderListAdapter adapter, long orderId) {
        this.adapter = adapter;
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onCancelOrder(orderId);
        }
    }
}
