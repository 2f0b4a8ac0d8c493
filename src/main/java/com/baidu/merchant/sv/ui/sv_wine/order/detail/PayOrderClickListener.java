/*
 * Starts payment for the page's order using the id, amount, deal name and title the detail page
 * holds.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.view.View;
import com.baidu.merchant.sv.ui.pay.PayActivity;

/**
 * Pay order: opens the cashier.
 */
class PayOrderClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    PayOrderClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // These fields are read on the tap, so they are the page's values at that moment.
        activity.startActivity(PayActivity.newIntent(activity, activity.orderId, activity.totalMoney, activity.dealName,
                activity.orderTitle, 2));
    }
}
