/*
 * Drives the all-tools page's load request. Start shows a loading tip. Success clears the tip and
 * the fragment's pending request, then replaces the adapter's contents with the response data.
 * Error clears the request and shows an error tip whose retry button calls loadTools again through
 * RetryClickListener.
 */
package com.baidu.tuan.business.newhome;

import com.baidu.tuan.business.newhome.model.ToolResponse;
import com.baidu.tuan.business.view.PageTipViews;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class AllToolsRequestCallback extends BaseResponseCallback<ToolResponse> {
    final HomeAllToolsFragment fragment;

    AllToolsRequestCallback(HomeAllToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        fragment.setTipView(PageTipViews.createLoadingView(fragment.getActivity()));
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, ToolResponse result) {
        fragment.setTipView(null);
        fragment.request = null;
        // When result.res is null the tip is still cleared, but the adapter keeps its old items.
        if (result.res != null) {
            fragment.adapter.clear();
            fragment.adapter.addAll(result.res.data);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errMsg) {
        super.onError(request, response, errMsg);
        fragment.request = null;
        fragment.setTipView(PageTipViews.createTipView(fragment.getActivity(), null, errMsg, new RetryClickListener(this), null));
    }
}
