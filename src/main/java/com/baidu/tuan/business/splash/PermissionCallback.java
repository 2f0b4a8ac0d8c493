/*
 * Decides what follows the phone-state permission request. If READ_PHONE_STATE is denied, the
 * permission dialog is shown and startSplash is not called; if everything is granted, the splash
 * starts. Rationale requests are answered at once, so the request goes ahead with no explanation
 * shown first.
 */
package com.baidu.tuan.business.splash;

import android.Manifest;

import com.baidu.bainuo.component.utils.DialogPermissionUtil;
import com.baidu.bainuo.component.utils.permiso.Permiso;
import com.nuomi.merchant.R;

class PermissionCallback implements Permiso.IOnPermissionResult {
    private final SplashActivity activity;

    PermissionCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionResult(Permiso.ResultSet resultSet) {
        if (!resultSet.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
            DialogPermissionUtil.showPerReqDialog(activity, activity.getString(R.string.phone_permission));
        } else if (resultSet.areAllPermissionsGranted()) {
            activity.startSplash();
        }
    }

    @Override
    public void onRationaleRequested(Permiso.IOnRationaleProvided callback, String... permissions) {
        callback.onRationaleProvided();
    }
}
