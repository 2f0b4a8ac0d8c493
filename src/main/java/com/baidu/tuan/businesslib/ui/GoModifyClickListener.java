/*
 * Handles the positive button of the progress-style dialog that showPasswordDialog builds when
 * canCancel is false: it clears the activity's shown flag, opens the modify-password screen and
 * reports the go-to-modify event.
 */
package com.baidu.tuan.businesslib.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.baidu.tuan.businesslib.app.BDApplication;
import com.nuomi.merchant.R;

class GoModifyClickListener implements DialogInterface.OnClickListener {
    final PasswordDialogHelper helper;
    final Activity activity;

    GoModifyClickListener(PasswordDialogHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        synchronized (PasswordDialogHelper.class) {
            // The flag is cleared before navigating, so it is already reset even if startActivity
            // throws.
            helper.passwordDialogShown.put(activity, false);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://modifypassword"));
        activity.startActivity(intent);
        BDApplication.getInstance().reportEvent(activity.getString(R.string.guide_modify_pwd_stat_all_id),
                activity.getString(R.string.guide_modify_pwd_goto_modify));
    }
}
