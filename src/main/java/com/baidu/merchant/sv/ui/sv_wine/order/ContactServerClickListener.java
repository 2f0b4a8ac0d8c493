package com.baidu.merchant.sv.ui.sv_wine.order;

import android.view.View;

/**
 * Contact button of a row: opens the after-sale service page.
 */
class ContactServerClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;

    ContactServerClickListener(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onContactServer();
        }
    }
}
