/*
 * Exit handler for a wait-screen dialog. When a result callback is registered, it reports fail
 * code 10503 with the activity's serviceId and then clears the callbacks. The activity is finished
 * with its exit transition in every case.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

import cn.talreno.esign.tsignlivenesssdk.LivenessSdk;
import cn.talreno.esign.tsignlivenesssdk.errors.ErrorCodes;

class WaitFaceExitClickListener implements DialogInterface.OnClickListener {
    final WaitFaceAllCompareActivity activity;

    WaitFaceExitClickListener(WaitFaceAllCompareActivity outerInstance) {
        this.activity = outerInstance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (LivenessSdk.getInstance().getResultCallback() != null) {
            JSONObject jsonObject = ErrorCodes.buildResult(10503, ErrorCodes.messageOf(10503));
            // A JSONException here is only printed, so the failure is still reported, just without
            // serviceId.
            try {
                jsonObject.put("serviceId", this.activity.serviceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LivenessSdk.getInstance().getResultCallback().onFail(jsonObject);
            LivenessSdk.getInstance().clearCallbacks();
        }
        this.activity.finish();
        this.activity.playExitTransition();
    }
}
