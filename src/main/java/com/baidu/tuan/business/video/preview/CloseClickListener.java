/*
 * Click listener that forwards every click on its view to the fragment's closePage.
 */
package com.baidu.tuan.business.video.preview;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final VideoPreviewFragment fragment;

    CloseClickListener(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
