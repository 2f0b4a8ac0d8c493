/*
 * Cancels the manager's SMS verify request through cancelSmsVerify when the loading dialog from
 * SmsTokenCallback is cancelled.
 */
package com.baidu.tuan.business.login;

import android.content.DialogInterface;

class SmsTokenCancelListener implements DialogInterface.OnCancelListener {

    final SmsTokenCallback owner;

    SmsTokenCancelListener(final SmsTokenCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.owner.cancelSmsVerify();
    }

}
