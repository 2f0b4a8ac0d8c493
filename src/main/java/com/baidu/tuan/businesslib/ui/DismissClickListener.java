/*
 * Handles cancelling the password progress dialog. It clears the activity's shown flag in
 * PasswordDialogHelper so a later showPasswordDialog call for that activity can display again,
 * then reports a close event through BDApplication.
 */
package com.baidu.tuan.businesslib.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.baidu.tuan.businesslib.app.BDApplication;
import com.nuomi.merchant.R;

class DismissClickListener implements DialogInterface.OnClickListener {
    final PasswordDialogHelper helper;
    final Activity activity;

    DismissClickListener(PasswordDialogHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        synchronized (PasswordDialogHelper.class) {
            helper.passwordDialogShown.put(activity, false);
        }
        BDApplication.getInstance().reportEvent(activity.getString(R.string.guide_modify_pwd_stat_all_id),
                activity.getString(R.string.guide_modify_pwd_close_name));
    }
}
