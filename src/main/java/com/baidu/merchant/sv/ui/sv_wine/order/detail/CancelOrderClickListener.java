/*
 * Starts cancelling the page's current order by opening the reason sheet; no request goes out
 * until a reason is picked.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.view.View;

/**
 * Cancel order: asks for the reason.
 */
class CancelOrderClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    CancelOrderClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCancelReasonDialog(activity.orderId);
    }
}
