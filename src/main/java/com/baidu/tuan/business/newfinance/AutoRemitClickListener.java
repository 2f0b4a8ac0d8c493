/*
 * View click handler on the auto-remit page that closes the page through the fragment's closePage.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class AutoRemitClickListener implements View.OnClickListener {
    final FinanceBankAutoRemitFragment fragment;

    AutoRemitClickListener(final FinanceBankAutoRemitFragment financeBankAutoRemitFragment) {
        super();
        this.fragment = financeBankAutoRemitFragment;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.closePage();
    }
}
