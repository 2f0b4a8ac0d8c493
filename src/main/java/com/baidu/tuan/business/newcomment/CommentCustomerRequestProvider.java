/*
 * Gives the pull-to-refresh loader page requests built by the fragment. The start page and page
 * size are fixed at construction, and the constant 4 is passed as the first argument of every
 * request.
 */
package com.baidu.tuan.business.newcomment;

import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;

class CommentCustomerRequestProvider extends PullToRefreshLoader.DataLoaderListener {
    final CommentCustomerFragment fragment;

    CommentCustomerRequestProvider(CommentCustomerFragment fragment, int startPage, int pageSize) {
        super(startPage, pageSize);
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int page, int pageSize) {
        return this.fragment.buildCommentRequest(4, page, pageSize);
    }
}
