/*
 * Closes the pay detail page through closePage when the close control is tapped.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class PayDetailCloseListener implements View.OnClickListener{
    final FinancePayDetailFragment fragment;

    PayDetailCloseListener(FinancePayDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) { fragment.closePage(); }
}
