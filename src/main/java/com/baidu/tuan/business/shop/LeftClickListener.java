/*
 * Closes the shop page through the fragment's closePage when the title bar's left button is
 * tapped.
 */
package com.baidu.tuan.business.shop;

import android.view.View;

/**
 * Title bar back button.
 */
class LeftClickListener implements View.OnClickListener {

    final ShopFragment fragment;

    LeftClickListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
