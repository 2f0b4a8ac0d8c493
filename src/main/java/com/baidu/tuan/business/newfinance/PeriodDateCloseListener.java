/*
 * Closes the period date page through closePage when the close control is tapped.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class PeriodDateCloseListener implements View.OnClickListener{
    final FinancePeriodDateFragment fragment;
    PeriodDateCloseListener(FinancePeriodDateFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) { fragment.closePage(); }
}
