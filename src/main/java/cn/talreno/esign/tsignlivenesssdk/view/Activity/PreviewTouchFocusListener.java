package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the preview focuses the camera at once.
 */
class PreviewTouchFocusListener implements View.OnTouchListener {
    final IdCardPreviewActivity activity;

    PreviewTouchFocusListener(IdCardPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && this.activity.camera != null) {
            try {
                this.activity.camera.autoFocus(null);
            } catch (RuntimeException e) {
                // the preview is not running
            }
        }
        return false;
    }
}
