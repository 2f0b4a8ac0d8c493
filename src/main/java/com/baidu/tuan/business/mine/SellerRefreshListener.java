package com.baidu.tuan.business.mine;

import android.view.View;

/**
 * Closes the page when the title bar's back button is tapped.
 */
class SellerRefreshListener implements View.OnClickListener {

    final SellerMsgFragment sellerMsgFragment;

    SellerRefreshListener(SellerMsgFragment sellerMsgFragment) {
        this.sellerMsgFragment = sellerMsgFragment;
    }

    @Override
    public void onClick(View arg0) {
        sellerMsgFragment.closePage();
    }
}
