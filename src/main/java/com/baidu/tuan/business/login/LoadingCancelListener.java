/*
 * Aborts the merchant-list request through the owning callback's manager when the user cancels the
 * loading dialog that MerchantCallback shows.
 */
package com.baidu.tuan.business.login;

import android.content.DialogInterface;

class LoadingCancelListener implements DialogInterface.OnCancelListener {
    
    final MerchantCallback callback;
    
    LoadingCancelListener(MerchantCallback merchantCallback) {
        callback = merchantCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.manager.cancelMerchantRequest();
    }
    
}
