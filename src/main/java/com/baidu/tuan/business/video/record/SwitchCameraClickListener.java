/*
 * Click handler for the switch-camera button: it logs the click, then asks the fragment to switch,
 * which runs the switch on a worker thread or shows a tip.
 */
package com.baidu.tuan.business.video.record;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class SwitchCameraClickListener implements View.OnClickListener {

    final VideoRecordFragment fragment;

    SwitchCameraClickListener(VideoRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActionLogManager.getInstance().logActionValue("page_video_record/camera_switch_click", 1, 0.0);
        fragment.switchCamera();
    }
}
