/*
 * Closes the shop activity when the toolbar's navigation button is tapped; finishing the activity
 * is the whole effect.
 */
package com.baidu.merchant.sv.ui.sv_shop;

import android.view.View;

/**
 * The toolbar's back button closes the shop.
 */
class ShopNavigationClickListener implements View.OnClickListener {
    final SVShopMainActivity activity;

    ShopNavigationClickListener(SVShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
