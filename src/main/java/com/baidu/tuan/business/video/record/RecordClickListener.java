/*
 * Click handler for the capture button: it logs the click, then starts recording when idle or
 * stops it when a recording is active, through the fragment's toggle.
 */
package com.baidu.tuan.business.video.record;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class RecordClickListener implements View.OnClickListener {

    final VideoRecordFragment fragment;

    RecordClickListener(VideoRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActionLogManager.getInstance().logActionValue("page_video_record/record_click", 1, 0.0);
        fragment.toggleRecording();
    }
}
