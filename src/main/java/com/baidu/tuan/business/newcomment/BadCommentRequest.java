package com.baidu.tuan.business.newcomment;

import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;

/**
 * Page loader for the bad-comment tab. Requests are built by the fragment's shared comment request
 * builder.
 */
class BadCommentRequest extends PullToRefreshLoader.DataLoaderListener {
    final CommentCustomerFragment fragment;

    BadCommentRequest(CommentCustomerFragment fragment, int initialPageNum, int pageSize) {
        super(initialPageNum, pageSize);
        this.fragment = fragment;
    }

    @Override // com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader.DataLoaderListener
    public MapiRequest createRequest(int pageNum, int pageSize) {
        // 5 is the type of the tab with pictures; the unreplied tab passes 6, so each tab's value must
        // differ.
        return this.fragment.buildCommentRequest(5, pageNum, pageSize);
    }
}
