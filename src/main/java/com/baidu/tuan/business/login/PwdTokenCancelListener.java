/*
 * Cancels the manager's token request through cancelToken when the loading dialog from
 * PwdTokenCallback is cancelled.
 */
package com.baidu.tuan.business.login;

import android.content.DialogInterface;

class PwdTokenCancelListener implements DialogInterface.OnCancelListener {

    final PwdTokenCallback owner;

    PwdTokenCancelListener(final PwdTokenCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.owner.cancelToken();
    }

}
