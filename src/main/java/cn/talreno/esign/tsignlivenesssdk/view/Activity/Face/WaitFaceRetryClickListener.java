/*
 * Dialog button handler that either retries the verify submission or starts over. It decides by
 * the errCode of the ApiResult it holds.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.content.DialogInterface;

import cn.talreno.esign.tsignlivenesssdk.bean.ApiResult;

class WaitFaceRetryClickListener implements DialogInterface.OnClickListener {
    final WaitFaceAllCompareActivity activity;
    final ApiResult apiResult;

    WaitFaceRetryClickListener(WaitFaceAllCompareActivity outerInstance, ApiResult apiResult) {
        this.activity = outerInstance;
        this.apiResult = apiResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A negative errCode, such as -1, calls submitVerify again; zero or any positive code
        // restarts step one.
        if (this.apiResult.errCode < 0) {
            this.activity.submitVerify();
        } else {
            this.activity.restartFaceStep1();
        }
    }
}
