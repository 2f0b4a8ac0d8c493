/*
 * Aborts the branch dialog's pending request when the loading dialog is cancelled, reaching the
 * branch dialog through the request callback it holds.
 */
package com.baidu.tuan.business.view;

import android.content.DialogInterface;

class BranchRequestCancelListener implements DialogInterface.OnCancelListener {

    final BranchRequestCallback requestCallback;

    BranchRequestCancelListener(BranchRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        requestCallback.dialog.cancelRequest();
    }

}
