/*
 * Runnable posted by WaitFaceSecondCallback on success that calls submitResult on the UI thread.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

class WaitFaceSecondSuccessRunnable implements Runnable {
    final WaitFaceSecondCallback callback;

    WaitFaceSecondSuccessRunnable(WaitFaceSecondCallback outerInstance) {
        this.callback = outerInstance;
    }

    @Override
    public void run() {
        this.callback.activity.submitResult();
    }
}
