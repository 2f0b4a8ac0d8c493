/*
 * Cancels the bind-phone request through the callback's fragment when the loading dialog this
 * listener is attached to is cancelled.
 */
package com.baidu.tuan.business.login;

import android.content.DialogInterface;

class BindPhoneCancelListener implements DialogInterface.OnCancelListener {

    final BindPhoneCallback owner;

    BindPhoneCancelListener(final BindPhoneCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.owner.cancelRequest();
    }

}
