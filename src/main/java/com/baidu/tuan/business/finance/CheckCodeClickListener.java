/*
 * Click handler that closes the check code page by calling the fragment's closePage.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

class CheckCodeClickListener implements View.OnClickListener {

    final FinanceCheckCodeFragment fragment;

    CheckCodeClickListener(FinanceCheckCodeFragment financecheckcodefragment) {
        super();
        fragment = financecheckcodefragment;
    }

    @Override
    public void onClick(View view) {
        fragment.closePage();
    }

}
