package com.baidu.tuan.business.newfinance;

import android.view.View;

/**
 * Retry button handler that reloads the balance detail fragment.
 */
class OutpayReloadClickListener implements View.OnClickListener {
    final FinanceOutpayBalanceDetailFragment fragment;

    OutpayReloadClickListener(FinanceOutpayBalanceDetailFragment financeOutpayBalanceDetailFragment) {
        this.fragment = financeOutpayBalanceDetailFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.reload();
    }
}
