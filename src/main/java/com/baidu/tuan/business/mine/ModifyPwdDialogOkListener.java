/*
 * Dialog OK handler that calls the fragment's logoutToLogin and then cancels its countdown timer,
 * skipping the cancel when the timer is null.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class ModifyPwdDialogOkListener implements DialogInterface.OnClickListener {
    final ModifyPasswordFragment fragment;

    ModifyPwdDialogOkListener(ModifyPasswordFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.logoutToLogin();
        if (this.fragment.countDownTimer != null) {
            this.fragment.countDownTimer.cancel();
        }
    }
}
