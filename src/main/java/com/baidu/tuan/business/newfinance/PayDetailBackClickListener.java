/*
 * Back-button handler for the pay-detail page; a tap calls the fragment's closePage and does
 * nothing else.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class PayDetailBackClickListener implements View.OnClickListener {
    final FinanceWithdrawPayDetailFragment fragment;

    PayDetailBackClickListener(FinanceWithdrawPayDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.closePage();
    }

}
