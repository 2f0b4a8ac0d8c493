package com.baidu.tuan.business.deal;

import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;

/**
 * Builds each page request of the deal list for the page's list type.
 */
class PageIndexProvider extends PullToRefreshLoader.DataLoaderListener {
    final DealSubItemFragment fragment;

    PageIndexProvider(DealSubItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int page, int size) {
        return fragment.buildDealListRequest(page, size, fragment.type == null ? "" : fragment.type);
    }
}
