/*
 * Retry button handler for the bank page; each tap starts a fresh bank-list request through the
 * fragment's requestBankList.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class ChooseBankRetryClickListener implements View.OnClickListener {

    final ChooseBankFragment fragment;

    ChooseBankRetryClickListener(ChooseBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.requestBankList();
    }
}
