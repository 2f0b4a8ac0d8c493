/*
 * Turns the torch of the preview activity's camera on or off as the check box changes, and unticks
 * the box when the camera rejects the setting.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import android.hardware.Camera;
import android.view.View;
import android.widget.CompoundButton;

/**
 * The preview's check box switches the torch.
 */
class FlashToggleListener implements CompoundButton.OnCheckedChangeListener {
    final View previewLayout;
    final IdCardPreviewActivity activity;

    FlashToggleListener(View previewLayout, IdCardPreviewActivity activity) {
        this.previewLayout = previewLayout;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Camera camera = this.activity.camera;
        // Before the camera is open the change is ignored, so the box can stay checked with no
        // light on.
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(isChecked ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // no flash on this camera
            buttonView.setChecked(false);
        }
    }
}
