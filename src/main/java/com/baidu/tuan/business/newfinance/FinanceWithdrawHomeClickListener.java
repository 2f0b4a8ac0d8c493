/*
 * Click handler on the withdraw home page whose only action is to close the page via the
 * fragment's closePage.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class FinanceWithdrawHomeClickListener implements View.OnClickListener {

    final FinanceWithdrawHomeFragment fragment;

    FinanceWithdrawHomeClickListener(FinanceWithdrawHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.closePage();
    }
}
