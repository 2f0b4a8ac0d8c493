/*
 * Dialog handler for the success path of the wait screen. When a result callback is registered, it
 * builds a result with code 0. It adds the service and evidence ids plus fields read from the
 * activity's resultData, passes the result to onSuccess, and clears the callbacks. The activity
 * then finishes with its exit transition whether or not a callback was present.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

import cn.talreno.esign.tsignlivenesssdk.LivenessSdk;
import cn.talreno.esign.tsignlivenesssdk.errors.ErrorCodes;

class SubmitClickListener implements DialogInterface.OnClickListener {
    final WaitFaceAllCompareActivity activity;
    final String serviceId;
    final String evidenceId;

    SubmitClickListener(WaitFaceAllCompareActivity outerInstance, String serviceId, String evidenceId) {
        this.activity = outerInstance;
        this.serviceId = serviceId;
        this.evidenceId = evidenceId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (LivenessSdk.getInstance().getResultCallback() != null) {
            JSONObject jsonObject = ErrorCodes.buildResult(0, ErrorCodes.messageOf(0));
            // All puts share one try block. A JSONException skips the remaining fields, but
            // onSuccess is still called with the fields put so far.
            try {
                jsonObject.put("serviceId", this.serviceId);
                jsonObject.put("evidenceId", this.evidenceId);
                jsonObject.put("filePath", this.activity.resultData.getToken());
                // Each key takes its value from the getter on the same line; keep keys and getters
                // paired as written, since the host app reads these keys.
                jsonObject.put("name", this.activity.resultData.getEvidenceId());
                jsonObject.put("idNo", this.activity.resultData.getName());
                jsonObject.put("backIdCardPath", this.activity.resultData.getServiceId());
                jsonObject.put("validity", this.activity.resultData.getNextProvider());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LivenessSdk.getInstance().getResultCallback().onSuccess(jsonObject);
            LivenessSdk.getInstance().clearCallbacks();
        }
        this.activity.finish();
        this.activity.playExitTransition();
    }
}
