/*
 * Opens the order web page with no extras, the same screen the customer service action starts, so
 * nothing about this order is passed along.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.content.Intent;
import android.view.View;

/**
 * After-sale: opens the after-sale service page.
 */
class ApplyAfterSaleClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    ApplyAfterSaleClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, OrderWebViewActivity.class));
    }
}
