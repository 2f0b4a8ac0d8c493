/*
 * Dialog button handler that either retries the final submission or starts over. It decides by the
 * errCode of the ApiResult it was built with.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.content.DialogInterface;

import cn.talreno.esign.tsignlivenesssdk.bean.ApiResult;

class ResultClickListener implements DialogInterface.OnClickListener {
    final WaitFaceAllCompareActivity activity;
    final ApiResult apiResult;

    ResultClickListener(WaitFaceAllCompareActivity outerInstance, ApiResult apiResult) {
        this.activity = outerInstance;
        this.apiResult = apiResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A negative errCode, for example -1, calls submitResult again; zero or any positive code
        // returns the user to step one.
        if (this.apiResult.errCode < 0) {
            this.activity.submitResult();
        } else {
            this.activity.restartFaceStep1();
        }
    }
}
