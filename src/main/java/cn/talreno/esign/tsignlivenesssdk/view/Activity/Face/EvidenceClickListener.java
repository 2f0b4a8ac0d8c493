/*
 * Dialog click handler that ends the wait screen with a failure. It maps the stored error key to a
 * code and builds a result from that code. When a result callback is registered, it adds the
 * activity's serviceId and token, delivers the result through onFail and clears the callbacks. The
 * activity then finishes with its exit transition.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

import cn.talreno.esign.tsignlivenesssdk.LivenessSdk;
import cn.talreno.esign.tsignlivenesssdk.errors.ErrorCodes;

class EvidenceClickListener implements DialogInterface.OnClickListener {
    final WaitFaceAllCompareActivity activity;
    final String errorKey;

    EvidenceClickListener(WaitFaceAllCompareActivity outerInstance, String errorKey) {
        this.activity = outerInstance;
        this.errorKey = errorKey;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (LivenessSdk.getInstance().getResultCallback() != null) {
            // The message is derived from the looked-up code rather than from the key, so code and
            // message always match.
            int errCode = ErrorCodes.codeOf(this.errorKey);
            JSONObject jsonObject = ErrorCodes.buildResult(errCode, ErrorCodes.messageOf(errCode));
            // A failed put is only logged; onFail is still called.
            try {
                jsonObject.put("serviceId", this.activity.serviceId);
                jsonObject.put("filePath", this.activity.resultData.getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LivenessSdk.getInstance().getResultCallback().onFail(jsonObject);
            LivenessSdk.getInstance().clearCallbacks();
        }
        // Finishing sits outside the callback check, so the screen closes even when no callback
        // was registered.
        this.activity.finish();
        this.activity.playExitTransition();
    }
}
