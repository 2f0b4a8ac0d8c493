/*
 * Asks the fragment to request the bank list again when the bound view is clicked.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

/**
 * 重新请求银行列表
 */
class ChooseBankRefreshClickListener implements View.OnClickListener {

    final ChooseBankFragment fragment;

    ChooseBankRefreshClickListener(ChooseBankFragment chooseBankFragment) {
        this.fragment = chooseBankFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.requestBankList();
    }
}
