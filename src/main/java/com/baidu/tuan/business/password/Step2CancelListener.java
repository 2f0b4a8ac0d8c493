/*
 * Cancels the pending SMS-code verification when the step-two loading dialog is cancelled,
 * reaching the fragment through the owning Step2Callback.
 */
package com.baidu.tuan.business.password;

import android.content.DialogInterface;

class Step2CancelListener implements DialogInterface.OnCancelListener {

    final Step2Callback step2Callback;

    Step2CancelListener(Step2Callback step2Callback) {
        this.step2Callback = step2Callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        step2Callback.fragment.cancelVerifyCode();
    }
}
