/*
 * On each tap, hands the phone number given at construction to the activity's showDialDialog.
 */
package com.baidu.merchant.sv.ui.sv.goods.detail;

import android.view.View;

/**
 * The service phone: offers to dial it.
 */
class PhoneClickListener implements View.OnClickListener {
    final GoodsDetailActivity activity;
    final String phone;

    PhoneClickListener(GoodsDetailActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        activity.showDialDialog(phone);
    }
}
