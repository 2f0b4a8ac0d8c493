package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import cn.talreno.esign.tsignlivenesssdk.util.camera_idcard.MaskSurfaceView;

/**
 * The camera could not be opened (usually the permission is missing): the user is told, and the
 * screen closes as a cancel.
 */
class IdCardPermissionDeniedCallback implements MaskSurfaceView.OnCameraOpenListener {
    final IdCardCameraActivity activity;

    IdCardPermissionDeniedCallback(IdCardCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraError() {
        this.activity.showMessage("无法打开相机，请检查相机权限");
        this.activity.onBackPressed();
    }
}
