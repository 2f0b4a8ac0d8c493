/*
 * Handles the permission dialog's cancel button by dismissing the activity's dialog, which fires
 * DismissListener and so finishes the activity.
 */
package com.baidu.tuan.business.permission;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final PermissionActivity activity;
    CancelClickListener(PermissionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialog.dismiss();
    }
}
