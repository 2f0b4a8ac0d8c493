/*
 * On cancel of the password loading dialog, aborts the fragment's in-flight request through the
 * Mapi service, then clears the stored reference.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class ModifyPwdCancelListener implements DialogInterface.OnCancelListener {
    final ModifyPwdCallback callback;

    ModifyPwdCancelListener(ModifyPwdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The request is null once either callback has finished, so a cancel after completion
        // aborts nothing.
        if (this.callback.fragment.request != null) {
            this.callback.fragment.getMapiService().abort(this.callback.fragment.request, this.callback.fragment.requestCallback, true);
        }
        this.callback.fragment.request = null;
    }
}
