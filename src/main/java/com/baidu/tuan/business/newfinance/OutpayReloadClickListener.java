/*
 * Closes the balance detail page through its fragment on any click; the clicked view itself is not
 * examined.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

/**
 * Title bar back button of the balance detail page.
 */
class OutpayReloadClickListener implements View.OnClickListener {
    final FinanceOutpayBalanceDetailFragment fragment;

    OutpayReloadClickListener(FinanceOutpayBalanceDetailFragment financeOutpayBalanceDetailFragment) {
        this.fragment = financeOutpayBalanceDetailFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.closePage();
    }
}
