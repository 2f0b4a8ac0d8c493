/*
 * Button handler for the fragment's tip dialog; a click on any button dismisses tipDialog and does
 * nothing else.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

class FinanceFlowDialogDismissListener implements DialogInterface.OnClickListener {
    final FinanceFlowFragment fragment;

    FinanceFlowDialogDismissListener(FinanceFlowFragment financeFlowFragment) {
        this.fragment = financeFlowFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.tipDialog.dismiss();
    }
}
