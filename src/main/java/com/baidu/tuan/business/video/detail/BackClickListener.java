/*
 * Closes the video detail page when the title bar's left button is tapped, by calling the
 * fragment's closePage.
 */
package com.baidu.tuan.business.video.detail;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final VideoDetailFragment fragment;

    BackClickListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
