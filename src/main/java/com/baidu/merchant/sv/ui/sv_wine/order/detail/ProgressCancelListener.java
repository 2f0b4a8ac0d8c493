package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.content.DialogInterface;

/**
 * Cancelling the request dialog drops the answers still under way.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final OrderDetailActivity activity;

    ProgressCancelListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.orderPresenter.cancel();
    }
}
