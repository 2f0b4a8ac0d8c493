/*
 * Dialog button handler for the check code fragment whose onClick is empty, so a button press has
 * no effect beyond what the dialog itself does.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class CheckCodeDialogNoopListener implements DialogInterface.OnClickListener {
    final FinanceCheckCodeFragment fragment;

    CheckCodeDialogNoopListener(FinanceCheckCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {


    }
}
