/*
 * Submits the camera activity's current photo path on click.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import android.view.View;


/**
 * Uploads the taken picture for recognition.
 */
class ConfirmPhotoClickListener implements View.OnClickListener {
    final IdCardCameraActivity activity;

    ConfirmPhotoClickListener(IdCardCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The shared one-second guard drops repeat clicks, so one photo is not uploaded twice.
        if (!BaseActivity.isDoubleClick()) {
            this.activity.submitPhoto(this.activity.filePath);
        }
    }
}
