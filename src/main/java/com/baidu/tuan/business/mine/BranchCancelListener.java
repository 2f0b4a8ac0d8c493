/*
 * Aborts the pending account request when the loading dialog is cancelled, reaching the fragment
 * through the callback that built this listener.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class BranchCancelListener implements android.content.DialogInterface.OnCancelListener {
    final BranchAccountCallback owner;

    BranchCancelListener(BranchAccountCallback branchaccountcallback) {
        this.owner = branchaccountcallback;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        owner.fragment.cancelRequest();
    }
}
