/*
 * Cancels the manager's password-free login request through cancelNoPwdLogin when the loading
 * dialog from LoginCallback is cancelled.
 */
package com.baidu.tuan.business.login;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {

    final LoginCallback owner;

    LoginCancelListener(final LoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.owner.cancelNoPwdLogin();
    }

}
