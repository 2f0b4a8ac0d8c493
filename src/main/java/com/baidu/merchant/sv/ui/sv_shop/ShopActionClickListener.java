package com.baidu.merchant.sv.ui.sv_shop;

import android.view.View;

/**
 * A tap on the title reloads the shop's home page.
 */
class ShopActionClickListener implements View.OnClickListener {
    final SVShopMainActivity activity;

    ShopActionClickListener(SVShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.requestShopData();
    }
}
