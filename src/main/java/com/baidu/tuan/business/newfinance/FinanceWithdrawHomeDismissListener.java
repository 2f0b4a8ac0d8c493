/*
 * Dialog button handler for the withdraw home page; whichever button it is attached to, a press
 * dismisses the fragment's current alertDialog.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class FinanceWithdrawHomeDismissListener implements DialogInterface.OnClickListener {
    final FinanceWithdrawHomeFragment fragment;

    FinanceWithdrawHomeDismissListener(FinanceWithdrawHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface d, int w) {
        this.fragment.alertDialog.dismiss();
    }

}
