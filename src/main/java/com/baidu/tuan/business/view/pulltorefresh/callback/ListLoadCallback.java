/*
 * Links one paging request to a PullToRefreshLoader host by reading and changing its fields
 * directly: loading, request, refreshing, requestFactory, adapter, listView and the two load-state
 * views. On start it shows either the pull-refresh header or the loading state and tells the
 * host's listener. On success the listener turns the response into a PageResult; the callback then
 * picks the footer state, moves the page counter forward or back, and fills the adapter. On error
 * it keeps the base toast, rolls back the page or clears a failed refresh, and marks both state
 * views LOAD_FAILED.
 */
package com.baidu.tuan.business.view.pulltorefresh.callback;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.view.pulltorefresh.common.LoadState;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

import java.util.ArrayList;

class ListLoadCallback extends BaseResponseCallback {
    final PullToRefreshLoader host;

    ListLoadCallback(PullToRefreshLoader host) {
        this.host = host;
    }

    @Override
    public void onRequestStart(MapiRequest mapiRequest) {
        super.onRequestStart(mapiRequest);
        // Reloading the first page while rows are already shown uses the pull-refresh header. A
        // first load into an empty list, or any later page, shows the loading state in the empty
        // view instead.
        if (host.requestFactory.getNextPage() == host.requestFactory.getStartPage() && host.adapter.getCount() != 0) {
            host.listView.setRefreshing();
        } else {
            host.emptyViewWrapper.setLastLoadState(LoadState.HAS_MORE_LOADING);
        }
        boolean isFirstPage = (host.requestFactory.getNextPage() == host.requestFactory.getStartPage());
        // showLoadMore is true only on the first page, with rows present and no refresh running.
        // For example, next page equals start page, 5 rows, refreshing false gives true.
        host.loadingListener.notifyLoadState(host.requestFactory.getNextPage(), (!isFirstPage || host.adapter.getCount() <= 0 || host.refreshing) ? false : true, host.loading);
    }

    public void handleResult(MapiRequest req, MapiResponse resp, BaseResponse2 data) {
        // Clearing the in-flight markers first lets the listener or updateViews start a new
        // request.
        host.loading = false;
        host.request = null;
        host.listView.onRefreshComplete();
        PageResult pageResult = host.loadingListener.loadData(data, host.requestFactory.getNextPage());
        // A null page or null item list becomes an empty list, so the isEmpty checks below cannot
        // throw.
        if (pageResult == null) {
            pageResult = new PageResult<>();
        }
        if (pageResult.items == null) {
            pageResult.items = new ArrayList<>();
        }
        if (pageResult.hasMore) {
            // 超过自动加载的页数后改为等待点击加载
            if (pageResult.items.isEmpty() || host.loadMode.getAutoLoadTimes() <= host.requestFactory.getNextPage()) {
                host.requestFactory.setLoadState(LoadState.HAS_MORE_WAITING);
                host.loadingMoreView.setLastLoadState(LoadState.HAS_MORE_WAITING);
                host.emptyViewWrapper.setLastLoadState(LoadState.HAS_MORE_WAITING);
            } else {
                host.requestFactory.setLoadState(LoadState.HAS_MORE_LOADING);
                host.loadingMoreView.setLastLoadState(LoadState.HAS_MORE_LOADING);
                host.emptyViewWrapper.setLastLoadState(LoadState.HAS_MORE_LOADING);
            }
            // The hasFooterView check keeps the footer from being added twice.
            if (!host.hasFooterView(host.loadingMoreView)) {
                host.addFooterView(host.loadingMoreView);
            }
        } else {
            host.requestFactory.setLoadState(LoadState.NO_MORE);
            host.loadingMoreView.setLastLoadState(LoadState.NO_MORE);
            host.emptyViewWrapper.setLastLoadState(LoadState.NO_MORE);
            if (!host.hasFooterView(host.loadingMoreView)) {
                host.addFooterView(host.loadingMoreView);
            }
        }
        // A refresh drops the old rows so the new first page replaces them rather than being added
        // after them.
        if (host.refreshing) {
            host.adapter.clear();
        }
        host.refreshing = false;
        // An empty page rolls the counter back so the same page is requested again. Otherwise the
        // counter advances, and when the page just loaded was the start page the list is cleared
        // before the items are added.
        if (pageResult.items.isEmpty()) {
            host.requestFactory.revertPage();
        } else {
            host.requestFactory.nextPage();
            if (host.requestFactory.getLastPage() == host.requestFactory.getStartPage()) {
                host.adapter.clear();
            }
            host.adapter.addAll(pageResult.items);
        }
        host.updateViews();
        host.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, Object data) {
        // The cast holds because the base class only calls onSuccess with a BaseResponse2.
        handleResult(mapiRequest, mapiResponse,(BaseResponse2) data);
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String message) {
        super.onError(mapiRequest, mapiResponse, message);
        host.loading = false;
        host.request = null;
        host.listView.onRefreshComplete();
        // A failed page load rolls back so a retry asks for the same page. A failed refresh
        // empties the list and resets both the last and next page in the factory.
        if (!host.refreshing) {
            host.requestFactory.revertPage();
        } else {
            host.adapter.clear();
            host.requestFactory.resetLastPage();
            host.requestFactory.resetNextPage();
        }
        host.refreshing = false;
        host.requestFactory.setLoadState(LoadState.LOAD_FAILED);
        host.loadingMoreView.setLastLoadState(LoadState.LOAD_FAILED);
        host.emptyViewWrapper.setLastLoadState(LoadState.LOAD_FAILED);
        host.loadingListener.showError(message);
        host.updateViews();
        host.adapter.notifyDataSetChanged();
    }
}
