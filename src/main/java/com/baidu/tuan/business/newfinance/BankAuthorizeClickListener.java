/*
 * Handles a tap on the bank authorization page by asking the fragment's presenter to send the
 * settlement confirmation and then closing that page.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class BankAuthorizeClickListener implements View.OnClickListener {
    final BankAuthorizeFragment fragment;

    BankAuthorizeClickListener(BankAuthorizeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The consent is sent before the page closes.
        this.fragment.presenter.requestSettlementConfirm();
        this.fragment.closePage();
    }
}
