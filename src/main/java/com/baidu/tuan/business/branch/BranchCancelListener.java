/*
 * Aborts the fragment's pending merchant request when the user cancels the loading dialog that
 * BranchUpdateCallback shows at request start.
 */
package com.baidu.tuan.business.branch;

import android.content.DialogInterface;

class BranchCancelListener implements DialogInterface.OnCancelListener {

    final BranchUpdateCallback callback;

    BranchCancelListener(BranchUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Aborts only when both the request and its callback are set; otherwise cancelling just
        // closes the dialog.
        if (callback.fragment.merchantRequest != null && callback.fragment.requestCallback != null) {
            callback.fragment.getMapiService().abort(callback.fragment.merchantRequest, callback.fragment.requestCallback, true);
        }
    }
}
