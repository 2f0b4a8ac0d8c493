/*
 * Hands the service phone, fixed when the view was bound, to the page's dial prompt instead of
 * dialing at once.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.view.View;

/**
 * The service phone: offers to dial it.
 */
class DialPhoneClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    final String phone;

    DialPhoneClickListener(OrderDetailActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        activity.showDialDialog(phone);
    }
}
