/*
 * Drives the protocol page's load. It shows a loading dialog when the request starts, then stores
 * the result and hands its HTML to the web view. It dismisses the dialog itself only on error.
 */
package com.baidu.tuan.business.mission;

import com.baidu.tuan.business.mission.model.ProtocolResult;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

/**
 * Shows the loaded protocol text; the loading dialog stays until the page has drawn it.
 */
class ProtocolCallback extends BaseResponseCallback<ProtocolResult> {

    final MissionProtocolFragment fragment;

    ProtocolCallback(MissionProtocolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(MapiRequest request) {
        fragment.showLoading(null);
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, ProtocolResult result) {
        fragment.protocol = result.res;
        String content = result.res != null ? result.res.content : null;
        // A missing result or missing content loads an empty string rather than null, so the web
        // view still gets a page to finish.
        fragment.webView.loadDataWithBaseURL(null, content != null ? content : "", "text/html", "utf-8", null);
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String message) {
        // Dismisses the dialog before the base class handles the error, because no page load
        // follows that could end it.
        fragment.dismissLoading();
        super.onError(request, response, message);
    }
}
