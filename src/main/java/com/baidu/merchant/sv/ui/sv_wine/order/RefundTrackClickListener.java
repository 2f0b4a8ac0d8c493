/*
 * Passes one row's order id to the adapter's item listener so that listener can show the refund
 * progress.
 */
package com.baidu.merchant.sv.ui.sv_wine.order;

import android.view.View;

/**
 * Refund button of a row: shows the refund progress.
 */
class RefundTrackClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    final long orderId;

    RefundTrackClickListener(OrderListAdapter adapter, long orderId) {
        this.adapter = adapter;
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {
        // If no itemListener is set, the tap is ignored.
        if (adapter.itemListener != null) {
            adapter.itemListener.onViewRefundProgress(orderId);
        }
    }
}
