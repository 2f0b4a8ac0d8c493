/*
 * Click handler for the close button; it only forwards to the fragment's closePage and does no
 * cleanup of its own.
 */
package com.baidu.tuan.business.video.record;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final VideoRecordFragment fragment;

    CloseClickListener(VideoRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
