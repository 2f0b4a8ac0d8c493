/*
 * View click handler for the JunYu screen's back button that calls onBackPressed, so the tap acts
 * like the hardware back key.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.view.View;

class JunYuAuthBackClickListener implements View.OnClickListener {
    final JunYuAuthActivity activity;

    JunYuAuthBackClickListener(JunYuAuthActivity outerInstance) {
        this.activity = outerInstance;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
