/*
 * Bridges capture session errors to the record fragment, ignoring the error code and message.
 */
package com.baidu.tuan.business.video.record;

import com.baidu.cloud.mediastream.session.LiveCaptureSession;

class CaptureErrorListener implements LiveCaptureSession.CaptureErrorListener {

    final VideoRecordFragment fragment;

    CaptureErrorListener(VideoRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int i, String s) {
        // Hops to the UI thread because finishing a recording updates views.
        fragment.getActivity().runOnUiThread(new CaptureErrorRunnable(this));
    }
}
