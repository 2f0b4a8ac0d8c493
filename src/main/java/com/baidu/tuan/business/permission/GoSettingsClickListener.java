package com.baidu.tuan.business.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's system settings page, where the permission can be granted, then lets
 * DismissListener end the activity.
 */
class GoSettingsClickListener implements DialogInterface.OnClickListener {
    final PermissionActivity activity;

    GoSettingsClickListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.dialog.dismiss();
    }
}
