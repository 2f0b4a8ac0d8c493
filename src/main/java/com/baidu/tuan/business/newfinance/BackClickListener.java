/*
 * Closes the withdraw page through its closePage when the back control is tapped.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class BackClickListener implements View.OnClickListener{
    final FinanceWithdrawFragment fragment;
    BackClickListener(FinanceWithdrawFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) { fragment.closePage(); }
}
