package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.view.View;

/**
 * A tap beside the cancel reasons closes them.
 */
class DismissListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    DismissListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bottomDialog.dismiss();
    }
}
