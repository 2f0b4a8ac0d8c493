/*
 * Click handler that closes the FinanceCheckCodeFragment page when its view is tapped.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class CheckCodeClickListener implements View.OnClickListener {

    final FinanceCheckCodeFragment fragment;

    CheckCodeClickListener(FinanceCheckCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
