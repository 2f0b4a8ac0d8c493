package com.baidu.tuan.business.video.publish;

/**
 * Any selection change in the adapter closes the page; the publish page hears the new selection.
 */
class RelatedBizRefreshListener implements RelatedBizAdapter.BizSelectionListener {
    final VideoRelatedBizFragment fragment;

    RelatedBizRefreshListener(VideoRelatedBizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBizSelected() {
        fragment.closePage();
    }
}
