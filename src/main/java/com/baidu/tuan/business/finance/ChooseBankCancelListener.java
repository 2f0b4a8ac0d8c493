/*
 * Passes the cancel of the loading dialog shown by ChooseBankCallback to the fragment, which stops
 * the pending bank-list request.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

/**
 * 取消请求
 */
class ChooseBankCancelListener implements DialogInterface.OnCancelListener {

    final ChooseBankCallback callback;

    ChooseBankCancelListener(ChooseBankCallback chooseBankCallback) {
        this.callback = chooseBankCallback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.callback.fragment.cancelBankRequest();
    }
}
