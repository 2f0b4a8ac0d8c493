/*
 * Click handler for the confirm dialog that shows the request error message from
 * PendingBankCardCallback; any button click dismisses the dialog of the loader's fragment.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

class BankCardErrorDialogClickListener implements DialogInterface.OnClickListener {
    final PendingBankCardCallback owner;

    BankCardErrorDialogClickListener(PendingBankCardCallback pendingBankCardCallback) {
        this.owner = pendingBankCardCallback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.owner.fragment.dismissDialog();
    }
}
