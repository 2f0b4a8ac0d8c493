/*
 * Click handler for the flashlight button: it logs a click action, then toggles the torch through
 * the fragment, which also updates the icon.
 */
package com.baidu.tuan.business.video.record;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class FlashClickListener implements View.OnClickListener {

    final VideoRecordFragment fragment;

    FlashClickListener(VideoRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActionLogManager.getInstance().logActionValue("page_video_record/flash_click", 1, 0.0);
        fragment.toggleFlash();
    }
}
