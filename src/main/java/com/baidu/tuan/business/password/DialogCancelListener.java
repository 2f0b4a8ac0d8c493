/*
 * Aborts the pending picture-code verification when its cancelable loading dialog is cancelled,
 * reaching the fragment through the callback.
 */
package com.baidu.tuan.business.password;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final StepOneRequestCallback callback;

    DialogCancelListener(StepOneRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.fragment.cancelVerifyPicture();
    }
}
