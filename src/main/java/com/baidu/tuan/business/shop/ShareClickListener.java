/*
 * Asks the shop fragment to show its share dialog when the title bar's share button is tapped.
 */
package com.baidu.tuan.business.shop;

import android.view.View;

/**
 * Title bar share button.
 */
class ShareClickListener implements View.OnClickListener {

    final ShopFragment fragment;

    ShareClickListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showShareDialog();
    }
}
