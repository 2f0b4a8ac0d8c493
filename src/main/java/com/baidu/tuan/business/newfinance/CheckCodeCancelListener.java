/*
 * Cancel handler for the code check loading dialog. If a request is still pending on the fragment,
 * it aborts it through the fragment's MAPI service and clears the fragment's request reference.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class CheckCodeCancelListener implements
        DialogInterface.OnCancelListener {

    final CheckCodeRequestCallback callback;

    CheckCodeCancelListener(CheckCodeRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        if (callback.fragment.request != null) {
            callback.fragment.getMapiService().abort(callback.fragment.request, callback.fragment.callback, true);
            callback.fragment.request = null;
        }
    }
}
