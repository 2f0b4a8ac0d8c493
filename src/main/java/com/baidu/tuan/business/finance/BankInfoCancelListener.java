/*
 * Dialog button handler for the bank info page that takes no action of its own; the fragment
 * reference it keeps is never read.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

class BankInfoCancelListener implements DialogInterface.OnClickListener {

    final FinanceBankInfoFragment fragment;

    BankInfoCancelListener(FinanceBankInfoFragment financebankinfofragment) {
        super();
        fragment = financebankinfofragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }

}
