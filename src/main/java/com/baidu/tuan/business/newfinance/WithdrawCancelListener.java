/*
 * Cancelling the withdraw loading dialog calls the withdraw fragment's cancelRequest, reached
 * through the WithdrawRequestListener that created this listener.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class WithdrawCancelListener implements DialogInterface.OnCancelListener{
    final WithdrawRequestListener requestListener;
    WithdrawCancelListener(WithdrawRequestListener requestListener){
        this.requestListener = requestListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        requestListener.fragment.cancelRequest();
    }
}
