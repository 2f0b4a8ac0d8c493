/*
 * Confirm button of the reset-password dialog. The fragment's resetPassword runs only after this
 * click, reached through the submit listener that opened the dialog.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class BranchResetPwdConfirmListener implements DialogInterface.OnClickListener {

    final BranchResetPwdSubmitListener resetPwdListener;

    BranchResetPwdConfirmListener(BranchResetPwdSubmitListener resetPwdListener) {
        this.resetPwdListener = resetPwdListener;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        resetPwdListener.branchResetPwdFragment.resetPassword();
    }
}
