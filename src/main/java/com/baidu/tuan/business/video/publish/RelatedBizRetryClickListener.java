/*
 * Retry button handler: a click asks the fragment to load the related-merchant list again.
 */
package com.baidu.tuan.business.video.publish;

import android.view.View;

class RelatedBizRetryClickListener implements View.OnClickListener {
    final VideoRelatedBizFragment fragment;

    RelatedBizRetryClickListener(VideoRelatedBizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadBizList();
    }
}
