/*
 * Runs on the UI thread after a capture error and ends any active recording with the error flag,
 * which deletes the clip.
 */
package com.baidu.tuan.business.video.record;

class CaptureErrorRunnable implements Runnable {

    final CaptureErrorListener listener;

    CaptureErrorRunnable(CaptureErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.finishRecording(true);
    }
}
