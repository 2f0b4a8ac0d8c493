/*
 * Finishes the permission activity whenever its dialog is dismissed, so closing the dialog by any
 * route also closes the screen.
 */
package com.baidu.tuan.business.permission;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final PermissionActivity activity;
    DismissListener(PermissionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
