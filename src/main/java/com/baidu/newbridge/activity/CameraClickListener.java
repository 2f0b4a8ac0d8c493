package com.baidu.newbridge.activity;

import android.Manifest;
import android.view.View;

import com.baidu.newbridge.utils.permission.PermissionChecker;

/**
 * The camera button: takes a photo to send, asking for the camera first when needed.
 */
class CameraClickListener implements View.OnClickListener {

    final ChatActivity activity;

    CameraClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideInput();
        if (PermissionChecker.hasPermission(activity, Manifest.permission.CAMERA)) {
            activity.takePhoto();
        } else {
            activity.requestPermissions(activity.permissionCallback, Manifest.permission.CAMERA);
        }
    }
}
