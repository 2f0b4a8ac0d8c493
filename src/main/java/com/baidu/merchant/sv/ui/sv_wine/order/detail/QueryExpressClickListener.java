/*
 * Opens the logistics page for the detail page's order, passing its id under BUNDLE_ORDER_ID.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.content.Intent;
import android.view.View;

/**
 * Delivery: shows the order's delivery.
 */
class QueryExpressClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    QueryExpressClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The id is read from the page at tap time.
        activity.startActivity(new Intent(activity, OrderLogisticInfoActivity.class).putExtra("BUNDLE_ORDER_ID", activity.orderId));
    }
}
