/*
 * Click handler for the confirm dialog that PendingBankCardCallback shows when both bank user
 * names are empty; a click dismisses the dialog of the loader's fragment.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

class BankCardAddDialogClickListener implements DialogInterface.OnClickListener {
    final PendingBankCardCallback owner;

    BankCardAddDialogClickListener(PendingBankCardCallback pendingBankCardCallback) {
        this.owner = pendingBankCardCallback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.owner.fragment.dismissDialog();
    }
}
