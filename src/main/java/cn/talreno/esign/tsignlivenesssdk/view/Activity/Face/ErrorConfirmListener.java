/*
 * Handles the confirm button of the network error dialog. If an SDK result callback is registered,
 * it reports the failure as error 10502 tagged with the activity's serviceId. It then closes the
 * waiting activity whether or not a callback was registered.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.content.DialogInterface;

import cn.talreno.esign.tsignlivenesssdk.LivenessSdk;
import cn.talreno.esign.tsignlivenesssdk.errors.ErrorCodes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error confirm listener
 */
class ErrorConfirmListener implements DialogInterface.OnClickListener {
    /**
     * upload error of the failure
     */
    final com.b.a.a.a.b_2 error;
    /**
     * upload response of the failure
     */
    final com.b.a.a.a.d_2 response;
    /**
     * WaitFaceAllCompareActivity
     */
    final WaitFaceAllCompareActivity activity;

    /**
     * Either the error or the response may be null; onClick checks each one before using it.
     */
    ErrorConfirmListener(WaitFaceAllCompareActivity activity, com.b.a.a.a.b_2 error, com.b.a.a.a.d_2 response) {
        this.activity = activity;
        this.error = error;
        this.response = response;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (LivenessSdk.getInstance().getResultCallback() != null) {
            // With neither object present, the empty message is sent with code 10502.
            String msg = "";
            if(this.error!=null){
                msg = error.getMessage();
            }
            // The response message takes precedence: when both are non-null, the error's message
            // is overwritten.
            if(response!=null){
                msg = response.getMessage();
            }
            JSONObject errorResult = ErrorCodes.buildResult(10502, msg);
            try {
                // serviceId is read when the button is clicked, so it holds the value the activity
                // has at that moment, including one set later by onFail.
                errorResult.put("serviceId", activity.serviceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reported through onError rather than onFail. The callbacks are then cleared so
            // nothing reports twice.
            LivenessSdk.getInstance().getResultCallback().onError(errorResult);
            LivenessSdk.getInstance().clearCallbacks();


        }
        // Runs even when no callback is registered, so the screen always closes.
        this.activity.finish();
        this.activity.playExitTransition();


    }
}
