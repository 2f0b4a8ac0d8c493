/*
 * Runnable posted by WaitFaceUploadListener after ossPath is set; on the UI thread it calls
 * startPhotoCompare.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

class WaitFaceRefreshRunnable implements Runnable {
    final WaitFaceUploadListener listener;

    WaitFaceRefreshRunnable(WaitFaceUploadListener outerInstance) {
        this.listener = outerInstance;
    }

    @Override
    public void run() {
        this.listener.activity.startPhotoCompare();
    }
}
