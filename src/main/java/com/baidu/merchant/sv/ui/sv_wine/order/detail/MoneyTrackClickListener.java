/*
 * Opens the refund tracking page for the detail page's order, passing its id under
 * BUNDLE_ORDER_ID.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.content.Intent;
import android.view.View;

/**
 * Refund progress: shows the refund steps.
 */
class MoneyTrackClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    MoneyTrackClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // orderId is read when the button is tapped, not when the listener is made.
        activity.startActivity(new Intent(activity, OrderMoneyTrackActivity.class).putExtra("BUNDLE_ORDER_ID", activity.orderId));
    }
}
