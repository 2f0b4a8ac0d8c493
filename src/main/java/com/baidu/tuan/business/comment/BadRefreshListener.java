/*
 * Builds the request for each page of the bad-comments list. It passes type 1 to the fragment's
 * shared builder and forwards the page arguments unchanged.
 */
package com.baidu.tuan.business.comment;

import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;

/**
 * Requests the pages of the bad comments (type 1).
 */
class BadRefreshListener extends PullToRefreshLoader.DataLoaderListener {

    final CommentDetailFragment fragment;

    BadRefreshListener(CommentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int page, int pageSize) {
        // Type 1 is the only difference from the all-comments listener.
        return fragment.buildCommentListRequest(1, page, pageSize);
    }
}
