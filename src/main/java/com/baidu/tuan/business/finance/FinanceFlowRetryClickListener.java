/*
 * Click handler whose only action is to call closePage on the finance flow fragment.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

class FinanceFlowRetryClickListener implements View.OnClickListener {
    final FinanceFlowFragment fragment;

    FinanceFlowRetryClickListener(FinanceFlowFragment financeFlowFragment) {
        this.fragment = financeFlowFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.closePage();
    }
}
