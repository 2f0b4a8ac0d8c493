/*
 * Dialog button handler for the seller page that does nothing on click. It keeps a fragment
 * reference but never uses it.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class SellerCancelListener implements DialogInterface.OnClickListener {

    final SellerMsgFragment sellerMsgFragment;

    SellerCancelListener(SellerMsgFragment sellerMsgFragment) {
        this.sellerMsgFragment = sellerMsgFragment;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {

    }
}
