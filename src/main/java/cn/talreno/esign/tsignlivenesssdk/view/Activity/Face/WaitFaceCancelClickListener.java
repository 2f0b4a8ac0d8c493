/*
 * Cancel handler for a wait-screen dialog. When a result callback is registered, it reports fail
 * code 10513 with no extra fields and then clears the callbacks. The activity is finished with its
 * exit transition in every case.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.content.DialogInterface;

import org.json.JSONObject;

import cn.talreno.esign.tsignlivenesssdk.LivenessSdk;
import cn.talreno.esign.tsignlivenesssdk.errors.ErrorCodes;

class WaitFaceCancelClickListener implements DialogInterface.OnClickListener {
    final WaitFaceAllCompareActivity activity;

    WaitFaceCancelClickListener(WaitFaceAllCompareActivity outerInstance) {
        this.activity = outerInstance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (LivenessSdk.getInstance().getResultCallback() != null) {
            JSONObject jsonObject = ErrorCodes.buildResult(10513, ErrorCodes.messageOf(10513));
            LivenessSdk.getInstance().getResultCallback().onFail(jsonObject);
            LivenessSdk.getInstance().clearCallbacks();
        }
        // Finishing comes after the report, so the callback fires before the screen closes.
        this.activity.finish();
        this.activity.playExitTransition();
    }
}
