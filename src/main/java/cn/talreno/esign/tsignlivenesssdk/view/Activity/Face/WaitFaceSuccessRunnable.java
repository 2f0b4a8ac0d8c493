/*
 * Runnable posted by WaitFaceCompareCallback on success that calls submitResult on the UI thread.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

class WaitFaceSuccessRunnable implements Runnable {
    final WaitFaceCompareCallback callback;

    WaitFaceSuccessRunnable(WaitFaceCompareCallback outerInstance) {
        this.callback = outerInstance;
    }

    @Override
    public void run() {
        this.callback.activity.submitResult();
    }
}
