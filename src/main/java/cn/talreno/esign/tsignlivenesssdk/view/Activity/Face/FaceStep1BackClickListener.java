/*
 * View click handler for the step-one back button that sends the tap through onBackPressed, so it
 * behaves like the hardware back key.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.view.View;

class FaceStep1BackClickListener implements View.OnClickListener {
    final FaceStep1Activity activity;

    FaceStep1BackClickListener(FaceStep1Activity outerInstance) {
        this.activity = outerInstance;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
