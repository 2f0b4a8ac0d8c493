/*
 * Opens the related business screen with the loaded result and the chosen merchant's id. It uses 0
 * when no business has been selected.
 */
package com.baidu.tuan.business.video.publish;

import android.view.View;

class RelatedBizClickListener implements View.OnClickListener {

    final VideoPublishFragment fragment;

    RelatedBizClickListener(VideoPublishFragment videoPublishFragment) {
        this.fragment = videoPublishFragment;
    }

    @Override
    public void onClick(View v) {
        long merchantId = fragment.selectedBiz == null ? 0 : fragment.selectedBiz.merchantId;
        fragment.startActivity(VideoRelatedBizFragment.buildIntent(fragment.relatedBizResult, merchantId));
    }
}
