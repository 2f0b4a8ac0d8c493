/*
 * When the cancelable loading shown during the reset-password request is cancelled, this asks the
 * fragment to cancel the request. It reaches the fragment through the result callback.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class BranchResetPwdCancelListener implements DialogInterface.OnCancelListener {

    final BranchResetPwdResultCallback resetPwdCallback;

    BranchResetPwdCancelListener(BranchResetPwdResultCallback resetPwdCallback) {
        this.resetPwdCallback = resetPwdCallback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        resetPwdCallback.branchResetPwdFragment.cancelRequest();
    }
}
