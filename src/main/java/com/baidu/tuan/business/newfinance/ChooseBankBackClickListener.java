/*
 * Click handler that closes the bank-choosing page by calling the fragment's closePage, with no
 * result set.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class ChooseBankBackClickListener implements View.OnClickListener {

    final ChooseBankFragment fragment;

    ChooseBankBackClickListener(ChooseBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.closePage();
    }
}
