/*
 * Dialog button handler for the check code page that takes no action; its fragment reference is
 * never read.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

class CheckCodeCancelListener implements DialogInterface.OnClickListener {

    final FinanceCheckCodeFragment fragment;

    CheckCodeCancelListener(FinanceCheckCodeFragment financecheckcodefragment) {
        super();
        fragment = financecheckcodefragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }

}
