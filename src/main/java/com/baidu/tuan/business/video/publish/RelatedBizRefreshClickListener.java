package com.baidu.tuan.business.video.publish;

import android.view.View;

/**
 * The title's back button: closes the page, the same as a selection change.
 */
class RelatedBizRefreshClickListener implements View.OnClickListener {
    final VideoRelatedBizFragment fragment;

    RelatedBizRefreshClickListener(VideoRelatedBizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
