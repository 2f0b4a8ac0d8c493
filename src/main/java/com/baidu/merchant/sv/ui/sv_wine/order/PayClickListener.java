/*
 * Carries one unpaid order's pay data from its list row to the adapter's item listener, which
 * decides how payment starts.
 */
package com.baidu.merchant.sv.ui.sv_wine.order;

import android.view.View;

/**
 * Pay button of an unpaid row: pays the order.
 */
class PayClickListener implements View.OnClickListener {
    /**
     * The four order values are fixed when the row is bound and sent unchanged on each tap.
     */
    final OrderListAdapter adapter;
    final long orderId;
    final long totalMoney;
    final String dealName;
    final String title;

    PayClickListener(OrderListAdapter adapter, long orderId, long totalMoney, String dealName, String title) {
        this.adapter = adapter;
        this.orderId = orderId;
        this.totalMoney = totalMoney;
        this.dealName = dealName;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        // If the adapter has no itemListener, the tap does nothing.
        if (adapter.itemListener != null) {
            adapter.itemListener.onPay(orderId, totalMoney, dealName, title);
        }
    }
}
