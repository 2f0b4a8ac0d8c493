/*
 * Retry handler: hides the load-failure panel, then reissues the remote video request, which first
 * cancels any request still pending.
 */
package com.baidu.tuan.business.video.select;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final VideoSelectFragment fragment;

    RefreshClickListener(VideoSelectFragment fragment) {
        this.fragment = fragment;
    }

    //刷新button
    @Override
    public void onClick(View v) {
        fragment.loadFailLayout.setVisibility(View.GONE);
        fragment.loadWangPuVideos();
    }
}
