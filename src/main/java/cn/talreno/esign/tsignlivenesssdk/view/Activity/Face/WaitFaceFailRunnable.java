/*
 * Runnable posted by WaitFaceCompareCallback after a failed request. On the UI thread, it hands
 * the captured error and response to showNetworkErrorDialog.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import com.b.a.a.a.b_2;
import com.b.a.a.a.d_2;

class WaitFaceFailRunnable implements Runnable {
    final WaitFaceCompareCallback callback;
    final b_2 error;
    final d_2 response;

    WaitFaceFailRunnable(WaitFaceCompareCallback outerInstance, b_2 error, d_2 response) {
        this.callback = outerInstance;
        this.error = error;
        this.response = response;
    }

    @Override
    public void run() {
        this.callback.activity.showNetworkErrorDialog(this.error, this.response);
    }
}
