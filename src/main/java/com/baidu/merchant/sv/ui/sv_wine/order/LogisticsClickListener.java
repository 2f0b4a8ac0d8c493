/*
 * Passes the row's order id to the adapter's item listener, which in OrderItemActionBinder opens
 * the delivery info page; nothing happens when no listener is set.
 */
package com.baidu.merchant.sv.ui.sv_wine.order;

import android.view.View;

/**
 * Delivery button of a row: shows the order's delivery.
 */
class LogisticsClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    final long orderId;

    LogisticsClickListener(OrderListAdapter adapter, long orderId) {
        this.adapter = adapter;
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onViewLogistics(orderId);
        }
    }
}
