/*
 * Keeps the service phone number given at construction and, on each tap, asks the activity to show
 * its dial prompt for that number.
 */
package com.baidu.merchant.sv.ui.sv_shop.goods.detail;

import android.view.View;

/**
 * The service phone: offers to dial it.
 */
class DialPhoneListener implements View.OnClickListener {
    final GoodsDetailActivity activity;
    final String phone;

    DialPhoneListener(GoodsDetailActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        activity.showDialDialog(phone);
    }
}
