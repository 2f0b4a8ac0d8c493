/*
 * Cancels the manager's bind-phone request through cancelBindPhone when the loading dialog from
 * UserInfoCallback is cancelled.
 */
package com.baidu.tuan.business.login;

import android.content.DialogInterface;

class UserInfoCancelListener implements DialogInterface.OnCancelListener {

    final UserInfoCallback owner;

    UserInfoCancelListener(final UserInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.owner.cancelBindPhone();
    }

}
