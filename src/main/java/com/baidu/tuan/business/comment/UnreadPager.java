/*
 * Supplies the pull-to-refresh loader with the request for each page of unread comments, passing
 * list type 2 and the loader's page number and size to the fragment's shared request builder.
 */
package com.baidu.tuan.business.comment;

import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;

/**
 * Requests the pages of the unread comments (type 2).
 */
class UnreadPager extends PullToRefreshLoader.DataLoaderListener {

    final CommentDetailFragment fragment;

    UnreadPager(CommentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int page, int pageSize) {
        return fragment.buildCommentListRequest(2, page, pageSize);
    }
}
