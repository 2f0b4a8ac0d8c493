/*
 * Sends a click on its view to the camera activity's onBackPressed, as the system back key would.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final IdCardCameraActivity activity;

    BackClickListener(IdCardCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
