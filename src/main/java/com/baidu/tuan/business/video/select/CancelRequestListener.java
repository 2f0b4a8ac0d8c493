/*
 * Cancel handler for the loading dialog; it cancels the fragment's pending remote video request
 * when the user dismisses the dialog.
 */
package com.baidu.tuan.business.video.select;

import android.content.DialogInterface;

class CancelRequestListener implements DialogInterface.OnCancelListener {
    final WangPuVideoCallback owner;

    CancelRequestListener(WangPuVideoCallback wangPuVideoCallback) {
        owner = wangPuVideoCallback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        owner.fragment.getAccountManager().cancel(owner.fragment.request, true);
    }
}
