/*
 * Runs on a worker thread to flip between camera ids 0 and 1, updating the fragment's cameraId
 * before asking the session to switch; view changes are posted back to the UI thread.
 */
package com.baidu.tuan.business.video.record;

class SwitchCameraRunnable implements Runnable {

    final VideoRecordFragment fragment;

    SwitchCameraRunnable(VideoRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.cameraId == 0) {
            fragment.cameraId = 1;
            fragment.captureSession.switchCamera(fragment.cameraId);
            // Moving to camera 1 turns the flash off first and then hides its button, so that
            // camera has no flash control.
            if (fragment.flashOn) {
                fragment.setFlash(false);
            }
            fragment.flashlightButton.post(new HideSwitchButtonRunnable(this));
        } else {
            fragment.cameraId = 0;
            fragment.captureSession.switchCamera(fragment.cameraId);
            fragment.flashlightButton.post(new ShowSwitchButtonRunnable(this));
        }
    }
}
