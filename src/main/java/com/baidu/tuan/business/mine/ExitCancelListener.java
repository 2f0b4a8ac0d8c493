/*
 * When the dialog it is attached to is cancelled, asks the fragment reached through the given
 * MineInfoCallback to cancel its request.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnCancelListener {
    final MineInfoCallback callback;

    ExitCancelListener(MineInfoCallback mineInfoCallback) {
        this.callback = mineInfoCallback;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        this.callback.fragment.cancelRequest();
    }
}
