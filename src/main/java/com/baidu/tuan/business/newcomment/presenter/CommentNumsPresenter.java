/*
 * Fetches comment counters for one store and deal and reports them through an Android Handler.
 * loadCommentNums aborts any pending request, builds a parameter map with the login ticket, and
 * executes the request with this presenter as its callback. On success it posts message what 2
 * with the CommentNums object. On error it posts what 3 with the error text, so the handler's
 * owner must switch on these two codes.
 */
package com.baidu.tuan.business.newcomment.presenter;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.newcomment.model.CommentNumsResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

public class CommentNumsPresenter extends BaseResponseCallback<CommentNumsResponse> {

    private MapiRequest request;
    private MapiService executor;
    private Fragment fragment;
    private Handler handler;

    public CommentNumsPresenter(MapiService executor, Fragment fragment, Handler handler) {
        this.executor = executor;
        this.fragment = fragment;
        this.handler = handler;
    }

    /**
     * Only aborts the in-flight request, if there is one; no new request is issued. Call
     * loadCommentNums afterwards to fetch again.
     */
    public void refresh() {
        if (executor != null && request != null) {
            executor.abort(request, this, true);
        }
    }

    /**
     * The previous request, if any, is aborted before the request field is replaced with the new
     * one.
     */
    public void loadCommentNums(long poiId, long dealId) {
        if (request != null) {
            executor.abort(request, this, true);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("ticket", BUApplication.getPreference().getLoginTicket());
        // The poiId argument is sent under the key merchantId.
        map.put("merchantId", String.valueOf(poiId));
        map.put("dealId", String.valueOf(dealId));
        // Base URL from getApiUrl(false), followed by the endpoint path.
        String url = ApiUrlProvider.getInstance().getApiUrl(false) + "/comment/getCommentNums";
        request = MapiRequestFactory.create(url, CommentNumsResponse.class, map);
        executor.exec(request, this);
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, CommentNumsResponse data) {
        // When res is null, no message is sent at all, so the handler gets neither code 2 nor code
        // 3 for that response.
        if (data.res != null && handler != null) {
            Message message = handler.obtainMessage();
            // Code 2 means success and carries a CommentNums object. Code 3, in onError, carries
            // the error string.
            message.what = 2;
            message.obj = data.res;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String error) {
        // The base callback's error handling runs before the handler is notified.
        super.onError(request, response, error);
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 3;
            message.obj = error;
            handler.sendMessage(message);
        }
    }
}
