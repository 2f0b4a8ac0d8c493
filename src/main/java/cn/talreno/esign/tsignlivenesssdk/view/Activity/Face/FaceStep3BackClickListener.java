/*
 * View click handler for the step-three back button that calls onBackPressed, so the tap and the
 * hardware back key share one path.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.view.View;

class FaceStep3BackClickListener implements View.OnClickListener {
    final FaceStep3Activity activity;

    FaceStep3BackClickListener(FaceStep3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
