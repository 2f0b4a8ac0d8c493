/*
 * Each tap calls the activity's pmView.decrease() once; any lower limit is left to pmView.
 */
package com.baidu.merchant.sv.ui.sv.order.confirm;

import android.view.View;

/**
 * The minus button: one less.
 */
class MinusClickListener implements View.OnClickListener {
    final OrderConfirmActivity activity;

    MinusClickListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pmView.decrease();
    }
}
