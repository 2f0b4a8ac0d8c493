/*
 * Opens the delete prompt for the page's current order; nothing is deleted until that prompt is
 * confirmed.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.view.View;

/**
 * Delete order: asks to confirm.
 */
class DeleteOrderClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    DeleteOrderClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDeleteOrderDialog(activity.orderId);
    }
}
