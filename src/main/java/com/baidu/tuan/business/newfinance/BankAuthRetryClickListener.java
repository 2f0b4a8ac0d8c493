package com.baidu.tuan.business.newfinance;

import android.view.View;

/**
 * Cancel button of the bank authorization page: leaves without consenting.
 */
class BankAuthRetryClickListener implements View.OnClickListener {
    final BankAuthorizeFragment fragment;

    BankAuthRetryClickListener(BankAuthorizeFragment bankAuthorizeFragment) {
        this.fragment = bankAuthorizeFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.closePage();
    }
}
