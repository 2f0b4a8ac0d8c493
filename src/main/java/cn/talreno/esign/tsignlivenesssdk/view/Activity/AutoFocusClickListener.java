package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import android.view.View;

import cn.talreno.esign.tsignlivenesssdk.util.camera_idcard.CameraHelper;

/**
 * A tap on the preview focuses the camera again.
 */
class AutoFocusClickListener implements View.OnClickListener {
    final IdCardCameraActivity activity;

    AutoFocusClickListener(IdCardCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.captureStep == 0) {
            try {
                CameraHelper.getInstance().autoFocus(null);
            } catch (RuntimeException e) {
                // the camera is not open (yet)
            }
        }
    }
}
