package com.baidu.tuan.business.video.publish;

/**
 * Any selection change in the adapter refreshes the fragment's selection state.
 */
class RelatedBizRefreshListener implements RelatedBizAdapter.BizSelectionListener {
    final VideoRelatedBizFragment fragment;

    RelatedBizRefreshListener(VideoRelatedBizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBizSelected() {
        fragment.refreshSelection();
    }
}
