package com.baidu.tuan.business.mine;

import android.view.View;

/**
 * Reloads the seller list when the view is tapped.
 */
class SellerRefreshListener implements View.OnClickListener {

    final SellerMsgFragment sellerMsgFragment;

    SellerRefreshListener(SellerMsgFragment sellerMsgFragment) {
        this.sellerMsgFragment = sellerMsgFragment;
    }

    @Override
    public void onClick(View arg0) {
        sellerMsgFragment.refreshList();
    }
}
