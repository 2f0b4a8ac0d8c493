/*
 * Closes the out-pay income detail page through closePage when the close control is tapped.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class OutpayIncomeCloseListener implements View.OnClickListener{
    final FinanceOutpayIncomeItemDetailFragment fragment;

    OutpayIncomeCloseListener(FinanceOutpayIncomeItemDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) { fragment.closePage(); }
}
