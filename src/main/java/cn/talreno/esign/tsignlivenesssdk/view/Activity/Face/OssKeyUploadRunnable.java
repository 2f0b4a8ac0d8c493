/*
 * Runnable posted by WaitFaceUploadCallback that stores the returned key as the activity's
 * idCardOssKey. It then calls submitVerify on the UI thread.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

class OssKeyUploadRunnable implements Runnable {
    final WaitFaceUploadCallback callback;
    final String ossKey;

    OssKeyUploadRunnable(WaitFaceUploadCallback outerInstance, String ossKey) {
        this.callback = outerInstance;
        this.ossKey = ossKey;
    }

    @Override
    public void run() {
        this.callback.activity.idCardOssKey = this.ossKey;
        this.callback.activity.submitVerify();
    }
}
