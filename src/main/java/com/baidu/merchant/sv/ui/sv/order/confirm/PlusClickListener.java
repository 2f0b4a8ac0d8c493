/*
 * Each tap calls the activity's pmView.increase() once; any upper limit is left to pmView.
 */
package com.baidu.merchant.sv.ui.sv.order.confirm;

import android.view.View;

/**
 * The plus button: one more.
 */
class PlusClickListener implements View.OnClickListener {
    final OrderConfirmActivity activity;

    PlusClickListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pmView.increase();
    }
}
