/*
 * Builds the request for each page of this list by delegating to the fragment's
 * buildCommentRequest with the constant 3. The other loaders pass 1 and 2.
 */
package com.baidu.tuan.business.newcomment;

import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;

class StoreCommentRequest
    extends PullToRefreshLoader.DataLoaderListener {
    final CommentCustomerFragment fragment;

    StoreCommentRequest(CommentCustomerFragment fragment, int startPage, int pageSize) {
        super(startPage, pageSize);
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int page, int pageSize) {
        return fragment.buildCommentRequest(3, page, pageSize);
    }
}
