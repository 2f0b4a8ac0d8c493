/*
 * Swaps the still image for the live surface, then has the activity reset its capture state and
 * refresh its buttons.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import android.view.View;

/**
 * Drops the taken picture and goes back to the live preview.
 */
class RetakeClickListener implements View.OnClickListener {
    final IdCardCameraActivity activity;

    RetakeClickListener(IdCardCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.imageView.setVisibility(View.GONE);
        this.activity.surfaceView.setVisibility(View.VISIBLE);
        // UploadCallback runs the same reset and refresh pair after a failed upload.
        this.activity.resetCapture();
        this.activity.updateButtonVisibility();
    }
}
