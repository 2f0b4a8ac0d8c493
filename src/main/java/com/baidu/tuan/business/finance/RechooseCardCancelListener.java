/*
 * When the user cancels the rebind loading dialog, cancels the bank info fragment's pending bank
 * request, reaching the fragment through the callback that created this listener.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

class RechooseCardCancelListener implements DialogInterface.OnCancelListener{

    final RechooseCardCallback callback;

    RechooseCardCancelListener(RechooseCardCallback cardCallback) {
        callback = cardCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.bankInfoFragment.cancelBankRequest();
    }
}
