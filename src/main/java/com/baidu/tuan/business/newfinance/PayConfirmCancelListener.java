/*
 * Aborts the pending confirmation when its loading dialog is cancelled, passing
 * fragment.apiCallback to abort. pendingRequest is then cleared whether or not one was set.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class PayConfirmCancelListener implements DialogInterface.OnCancelListener{
    final PayConfirmCallback callback;

    PayConfirmCancelListener(PayConfirmCallback callback){
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback.fragment.pendingRequest != null)
            callback.fragment.getMapiService().abort(callback.fragment.pendingRequest, callback.fragment.apiCallback, true);
        callback.fragment.pendingRequest = null;
    }
}
