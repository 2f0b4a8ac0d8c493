/*
 * Cancels the pending password-reset request when the step-three loading dialog is cancelled,
 * reaching the fragment through its Step3Callback.
 */
package com.baidu.tuan.business.password;

import android.content.DialogInterface;

class Step3CancelListener implements DialogInterface.OnCancelListener {

    final Step3Callback step3Callback;

    Step3CancelListener(Step3Callback step3Callback) {
        this.step3Callback = step3Callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        step3Callback.fragment.cancelResetPassword();
    }
}
