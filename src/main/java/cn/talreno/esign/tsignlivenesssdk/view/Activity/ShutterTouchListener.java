package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import android.view.MotionEvent;
import android.view.View;

import cn.talreno.esign.tsignlivenesssdk.util.camera_idcard.CameraHelper;

/**
 * Takes the picture when the shutter is released during preview; the activity then receives the
 * saved file through onResult.
 */
class ShutterTouchListener implements View.OnTouchListener {
    final IdCardCameraActivity activity;

    ShutterTouchListener(IdCardCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && this.activity.captureStep == 0) {
            this.activity.captureStep = 1;
            this.activity.updateButtonVisibility();
            CameraHelper.getInstance().takePicture(this.activity);
        }
        return true;
    }
}
