/*
 * Supplies the request for every page of the all-comments list. The comment type 0 is passed on
 * with the page and page size, and the fragment builds the request.
 */
package com.baidu.tuan.business.comment;

import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;

/**
 * Requests the pages of all comments (type 0).
 */
class AllRefreshListener extends PullToRefreshLoader.DataLoaderListener {

    final CommentDetailFragment fragment;

    AllRefreshListener(CommentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int page, int pageSize) {
        // page and pageSize pass through unchanged from the loader.
        return fragment.buildCommentListRequest(0, page, pageSize);
    }
}
