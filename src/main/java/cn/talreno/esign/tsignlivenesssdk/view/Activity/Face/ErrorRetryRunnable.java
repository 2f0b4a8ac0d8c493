/*
 * Defers showing the network error dialog, so whatever code runs this Runnable decides when and on
 * which thread the dialog appears.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

/**
 * shows the network error dialog after an upload failure
 */

class ErrorRetryRunnable implements Runnable {
    final WaitFaceSecondCallback owner;
    final com.b.a.a.a.b_2 error;
    final com.b.a.a.a.d_2 response;

    ErrorRetryRunnable(WaitFaceSecondCallback owner, com.b.a.a.a.b_2 error, com.b.a.a.a.d_2 response) {
        this.owner = owner;
        this.error = error;
        this.response = response;
    }

    @Override
    public void run() {
        // The activity is reached through the owning callback, so the dialog is built on the
        // activity that created that callback.
        this.owner.activity.showNetworkErrorDialog(this.error, this.response);
    }
}
