/*
 * Closes the fragment's message dialog when its button is tapped, whichever button was pressed.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final FinanceIncomeFragment fragment;

    DialogDismissListener(FinanceIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.messageDialog.dismiss();
    }
}
