/*
 * When the loading message shown for the key request is cancelled, aborts that request through the
 * owning LoginManager if it is still pending.
 */
package com.baidu.tuan.business.login;

import android.content.DialogInterface;

class TokenCancelListener implements DialogInterface.OnCancelListener {

    final TokenRequestListener owner;

    TokenCancelListener(TokenRequestListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // owner.owner is the LoginManager. The abort is skipped once the request listener has
        // already cleared tokenRequest.
        if (owner.owner.tokenRequest != null && owner.owner.tokenListener != null) {
            owner.owner.fragment.getMapiService().abort(owner.owner.tokenRequest, owner.owner.tokenListener, true);
        }
    }

}
