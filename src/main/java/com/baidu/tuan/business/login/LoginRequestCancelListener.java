/*
 * Cancel handler for a dialog of the login flow: cancelling it aborts the pending login request
 * through the owning fragment's Mapi service.
 */
package com.baidu.tuan.business.login;

import android.content.DialogInterface;

class LoginRequestCancelListener implements DialogInterface.OnCancelListener {

    final LoginRequestListener owner;

    LoginRequestCancelListener(LoginRequestListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The abort runs only while a login request is held; with none, cancelling the dialog does
        // nothing.
        if (owner.owner.loginRequest != null) {
            owner.owner.fragment.getMapiService().abort(owner.owner.loginRequest, owner.owner.loginListener, true);
        }
    }

}
