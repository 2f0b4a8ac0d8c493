package com.baidu.tuan.business.storecard;

import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;

class StorecardPageLoader extends PullToRefreshLoader.DataLoaderListener {
    final StorecardFragment fragment;

    StorecardPageLoader(StorecardFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes pageSize through as the request's pageSize, not as a page number.
     */
    @Override
    public MapiRequest createRequest(int curPage, int pageSize) {
        return fragment.buildDetailRequest(curPage, pageSize);
    }
}
