package com.baidu.tuan.business.newfinance;

import android.view.View;

/**
 * Retry button handler that asks the bank authorization fragment to reload.
 */
class BankAuthRetryClickListener implements View.OnClickListener {
    final BankAuthorizeFragment fragment;

    BankAuthRetryClickListener(BankAuthorizeFragment bankAuthorizeFragment) {
        this.fragment = bankAuthorizeFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.reload();
    }
}
