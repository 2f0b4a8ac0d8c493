/*
 * Cancel handler for the loading dialog of PendingBankCardCallback; cancelling it calls
 * cancelDefaultAccount on the callback's loader.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

class PendingBankCardCancelListener implements DialogInterface.OnCancelListener {
    final PendingBankCardCallback owner;

    PendingBankCardCancelListener(PendingBankCardCallback pendingBankCardCallback) {
        this.owner = pendingBankCardCallback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.owner.owner.cancelDefaultAccount();
    }
}
