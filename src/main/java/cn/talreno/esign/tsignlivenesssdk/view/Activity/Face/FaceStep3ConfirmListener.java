/*
 * Confirm-button handler for the step-three dialog. If a face listener is registered, it checks
 * the entered ID number and name with it. With no listener, the input counts as verified. On
 * success, the current intent and its extras are retargeted to JunYuAuthActivity or
 * YiTuLivenessActivity, depending on the provider type, and step three finishes. On failure, fail
 * code 10505 goes through the result callback and the screen closes.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.content.DialogInterface;
import android.content.Intent;

import org.json.JSONObject;

import cn.talreno.esign.tsignlivenesssdk.LivenessSdk;
import cn.talreno.esign.tsignlivenesssdk.bean.stats.ActionCounter;
import cn.talreno.esign.tsignlivenesssdk.errors.ErrorCodes;
import cn.talreno.network.provider.ProviderType;

class FaceStep3ConfirmListener implements DialogInterface.OnClickListener {
    final FaceStep3Activity activity;

    FaceStep3ConfirmListener(FaceStep3Activity outerInstance) {
        this.activity = outerInstance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The default is true, so a missing face listener never blocks the flow.
        boolean isVerified = true;
        if (LivenessSdk.getInstance().getFaceListener() != null) {
            isVerified = LivenessSdk.getInstance().getFaceListener().verify(this.activity.idNoInput.getText().toString(), this.activity.nameInput.getText().toString());
        }
        if (isVerified) {
            // Reusing getIntent carries the extras that step three received over to the next
            // screen.
            Intent intent = this.activity.getIntent();
            // The provider type held by ActionCounter picks the liveness screen: JunYu gets its
            // own activity, and every other type goes to YiTu.
            if (ActionCounter.getInstance().getType() == ProviderType.JunYu) {
                intent.setClass(this.activity, JunYuAuthActivity.class);
            } else {
                intent.setClass(this.activity, YiTuLivenessActivity.class);
            }
            this.activity.startActivity(intent);
            this.activity.playEnterTransition();
            this.activity.finish();
            // Returning here keeps the failure report below from running after a successful
            // hand-off.
            return;
        }
        if (LivenessSdk.getInstance().getResultCallback() != null) {
            JSONObject jsonObject = ErrorCodes.buildResult(10505, ErrorCodes.messageOf(10505));
            LivenessSdk.getInstance().getResultCallback().onFail(jsonObject);
            LivenessSdk.getInstance().clearCallbacks();
        }
        this.activity.finish();
        this.activity.playExitTransition();
    }
}
