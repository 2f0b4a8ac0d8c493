package com.baidu.tuan.business.newcomment;

import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;

/**
 * Page loader for the picture-comment tab. Requests are built by the fragment's shared comment
 * request builder.
 */
class PicCommentRequest extends PullToRefreshLoader.DataLoaderListener {
    final CommentCustomerFragment fragment;

    PicCommentRequest(CommentCustomerFragment fragment, int initialPageNum, int pageSize) {
        super(initialPageNum, pageSize);
        this.fragment = fragment;
    }

    @Override // com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader.DataLoaderListener
    public MapiRequest createRequest(int pageNum, int pageSize) {
        // 6 is the type of the unreplied tab; the tab with pictures passes 5, so each tab's value
        // must differ.
        return this.fragment.buildCommentRequest(6, pageNum, pageSize);
    }
}
