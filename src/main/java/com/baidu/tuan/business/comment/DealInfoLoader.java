/*
 * load aborts any earlier count request, builds a dealCommentCount request for one deal and runs
 * it on the MapiService, with this object as its callback. Both outcomes post MSG_COUNTS to
 * fragment.handler; failure posts a null object. The request field holds only the request in
 * flight, so cancel never aborts a request that has already finished.
 */
package com.baidu.tuan.business.comment;

import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the deal's comment counts and hands them to the page's handler; a failure hands null, so
 * the page falls back to the all-comments tab.
 */
class DealInfoLoader extends BaseResponseCallback<CommentStats> {

    private final MapiService service;
    private final CommentDetailFragment fragment;
    private MapiRequest request;

    DealInfoLoader(MapiService service, CommentDetailFragment fragment) {
        this.service = service;
        this.fragment = fragment;
    }

    void load(long dealId) {
        // Cancelling first keeps at most one count request tracked at a time.
        cancel();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", fragment.preference.getLoginUserId());
        params.put("ticket", fragment.preference.getLoginTicket());
        params.put("dealId", dealId);
        request = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false)
                + "/napi/tuan/comment/dealCommentCount.action", CommentStats.class, params);
        // This object is the callback, so the result comes back in onSuccess or onError.
        service.exec(request, this);
    }

    void cancel() {
        if (request != null) {
            service.abort(request, this, true);
        }
        // Cleared whether or not an abort happened, so repeated cancel calls do nothing.
        request = null;
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, CommentStats result) {
        // Cleared before posting, so a later cancel does not abort a completed request.
        request = null;
        // If result.res is null, the handler gets null, the same as on failure.
        fragment.handler.obtainMessage(CommentDetailHandler.MSG_COUNTS, result.res).sendToTarget();
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String message) {
        request = null;
        fragment.handler.obtainMessage(CommentDetailHandler.MSG_COUNTS, null).sendToTarget();
    }
}
