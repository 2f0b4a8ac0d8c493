/*
 * View click handler on the autopay detail page that closes the page through the fragment's
 * closePage.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class AutopayRetryListener implements View.OnClickListener {
    final FinanceAutopayDetailFragment fragment;

    AutopayRetryListener(final FinanceAutopayDetailFragment financeAutopayDetailFragment) {
        super();
        this.fragment = financeAutopayDetailFragment;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.closePage();
    }
}
