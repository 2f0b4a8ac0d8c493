/*
 * Cancelling the loading dialog opened by OpenVerifyCallback calls the fragment's cancelRequest.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class OpenVerifyCancelListener implements DialogInterface.OnCancelListener {
    final OpenVerifyCallback callback;

    OpenVerifyCancelListener(OpenVerifyCallback openVerifyCallback) {
        this.callback = openVerifyCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.callback.fragment.cancelRequest();
    }
}
