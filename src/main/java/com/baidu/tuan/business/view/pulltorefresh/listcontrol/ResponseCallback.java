/*
 * Applies the outcome of each list request to ListController: it flags the start of loading,
 * merges loaded pages into the adapter, moves the page counters, and sets the load state kept by
 * the factory, the loading-more footer and the empty view. Success and error both clear
 * controller.request and loading first so the next requestData can send, then call updateViews and
 * notifyDataSetChanged.
 */
package com.baidu.tuan.business.view.pulltorefresh.listcontrol;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.view.pulltorefresh.common.LoadState;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;

import java.util.ArrayList;

class ResponseCallback extends BaseCallback {
    final ListController controller;

    ResponseCallback(ListController controller) {
        this.controller = controller;
    }

    @Override
    public void onRequestStart(Request2 request) {
        super.onRequestStart(request);
        // A start-page request over existing items shows the refresh header; any other request
        // marks the empty view as loading.
        if (controller.requestFactory.getNextPage() == controller.requestFactory.getStartPage() && controller.adapter.getCount() != 0) {
            controller.listView.setRefreshing();
        } else {
            controller.emptyViewWrapper.setLastLoadState(LoadState.HAS_MORE_LOADING);
        }
        // The second flag is true only for a start-page request with items present that is not a
        // refresh.
        controller.loadingListener.notifyLoadState(controller.requestFactory.getNextPage(),
                controller.requestFactory.getNextPage() == controller.requestFactory.getStartPage() && controller.adapter.getCount() > 0 && !controller.refreshing ? true : false, controller.loading);
    }

    public void onDataLoaded(Request2 request, RequestResult result, BaseResponse2 response) {

        controller.loading = false;
        // Cleared first so requestData is free again.
        controller.request = null;

        controller.listView.onRefreshComplete();

        // nextPage has not advanced yet, so this is the page that was requested.
        PageResult pageResult = controller.loadingListener.loadData(response, controller.requestFactory.getNextPage());

        if (pageResult == null) {
            pageResult = new PageResult<>();
        }
        if (pageResult.items == null) {
            pageResult.items = new ArrayList<>();
        }

        if (pageResult.hasMore) {
            // While more exists, auto-loading continues as long as autoLoadTimes exceeds the
            // requested page: with 3, pages 1 and 2 leave HAS_MORE_LOADING so reaching the last
            // item loads on, while page 3 or an empty page leaves HAS_MORE_WAITING.
            if (!pageResult.items.isEmpty() &&
                    controller.loadMode.getAutoLoadTimes() > controller.requestFactory.getNextPage()) {
                controller.requestFactory.setLoadState(LoadState.HAS_MORE_LOADING);
                controller.loadingMoreView.setLastLoadState(LoadState.HAS_MORE_LOADING);
                controller.emptyViewWrapper.setLastLoadState(LoadState.HAS_MORE_LOADING);
            } else {
                controller.requestFactory.setLoadState(LoadState.HAS_MORE_WAITING);
                controller.loadingMoreView.setLastLoadState(LoadState.HAS_MORE_WAITING);
                controller.emptyViewWrapper.setLastLoadState(LoadState.HAS_MORE_WAITING);
            }
            if (!controller.hasFooterView(controller.loadingMoreView)) {
                controller.addFooterView(controller.loadingMoreView);
            }
        } else {
            controller.requestFactory.setLoadState(LoadState.NO_MORE);
            controller.loadingMoreView.setLastLoadState(LoadState.NO_MORE);
            controller.emptyViewWrapper.setLastLoadState(LoadState.NO_MORE);
            if (!controller.hasFooterView(controller.loadingMoreView)) {
                controller.addFooterView(controller.loadingMoreView);
            }
        }

        // A refresh replaces the old items even when the new page is empty.
        if (controller.refreshing) {
            controller.adapter.clear();
        }
        controller.refreshing = false;
        // An empty page moves nextPage back to lastPage + 1; otherwise the counters advance, and
        // loading the start page clears the adapter first so it never appends to old items.
        if (pageResult.items.isEmpty()) {
            controller.requestFactory.revertPage();
        } else {
            controller.requestFactory.nextPage();
            if (controller.requestFactory.getLastPage() == controller.requestFactory.getStartPage()) {
                controller.adapter.clear();
            }
            controller.adapter.addAll(pageResult.items);
        }

        controller.updateViews();

        controller.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(Request2 request, RequestResult result, Object responseData) {
        // responseData must be a BaseResponse2, or the cast throws.
        onDataLoaded(request, result, (BaseResponse2) responseData);
    }

    @Override
    public void showError(Request2 request, RequestResult result, String errorMsg) {
        super.showError(request, result, errorMsg);

        controller.loading = false;
        controller.request = null;

        controller.listView.onRefreshComplete();
        // A failed page is asked for again next time; a failed refresh clears the list and returns
        // both counters to their constructor values.
        if (!controller.refreshing) {
            controller.requestFactory.revertPage();
        } else {
            controller.adapter.clear();
            controller.requestFactory.resetLastPage();
            controller.requestFactory.resetNextPage();
        }

        controller.refreshing = false;
        // LOAD_FAILED keeps LastItemVisibleListener from requesting on its own.
        controller.requestFactory.setLoadState(LoadState.LOAD_FAILED);
        controller.loadingMoreView.setLastLoadState(LoadState.LOAD_FAILED);
        controller.emptyViewWrapper.setLastLoadState(LoadState.LOAD_FAILED);

        controller.loadingListener.showError(errorMsg);

        controller.updateViews();

        controller.adapter.notifyDataSetChanged();
    }
}
