/*
 * Closes the out-pay pickup detail page through closePage when the close control is tapped.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class PickupCloseListener implements View.OnClickListener{
    final FinanceOutpayPickupDetailFragment fragment;

    PickupCloseListener(FinanceOutpayPickupDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) { fragment.closePage(); }
}
