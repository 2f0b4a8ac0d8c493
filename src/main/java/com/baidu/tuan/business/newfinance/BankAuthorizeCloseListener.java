/*
 * Closes the bank-authorization page through its closePage when the close control is tapped.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class BankAuthorizeCloseListener implements View.OnClickListener{
    final BankAuthorizeFragment fragment;

    BankAuthorizeCloseListener(BankAuthorizeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) { fragment.closePage(); }
}
