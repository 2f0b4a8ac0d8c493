/*
 * Dialog cancel handler that aborts the in-flight bank list request by calling the loader's
 * cancelBankList through the owning callback.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

class BankListCancelListener implements DialogInterface.OnCancelListener {

    final BankListCallback callback;

    BankListCancelListener(BankListCallback banklistcallback) {
        super();
        callback = banklistcallback;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        callback.loader.cancelBankList();
    }

}
