/*
 * Cancels the request of the register callback's fragment when the loading dialog holding this
 * listener is cancelled.
 */
package com.baidu.tuan.business.login;

import android.content.DialogInterface;

class LoginInfoCancelListener implements DialogInterface.OnCancelListener {

    final RegisterCallback owner;

    LoginInfoCancelListener(final RegisterCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.fragment.cancelRequest();
    }

}
