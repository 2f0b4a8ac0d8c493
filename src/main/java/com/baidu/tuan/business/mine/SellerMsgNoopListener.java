/*
 * Dialog button listener whose onClick is empty, giving a SellerMsgFragment dialog button no
 * action of its own.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class SellerMsgNoopListener implements DialogInterface.OnClickListener {
    final SellerMsgFragment fragment;

    SellerMsgNoopListener(SellerMsgFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
