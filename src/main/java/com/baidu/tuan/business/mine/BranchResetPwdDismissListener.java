/*
 * Cancel button of the reset-password confirm dialog. It does nothing, so no request is sent and
 * the typed passwords remain.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class BranchResetPwdDismissListener implements DialogInterface.OnClickListener {

    final BranchResetPwdSubmitListener resetPwdListener;

    BranchResetPwdDismissListener(BranchResetPwdSubmitListener resetPwdListener) {
        this.resetPwdListener = resetPwdListener;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }
}
