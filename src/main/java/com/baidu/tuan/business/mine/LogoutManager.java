/*
 * Sends the logout and push-unbind requests through a MapiService and reports each outcome to the
 * caller's Handler as an empty message. Each operation keeps its own request and a lazily created
 * callback. Starting an operation first aborts its previous request. Logout sends 3 on success and
 * 4 on failure. Unbinding sends 5 on success and 6 on failure, and it also sends 5 without any
 * request when a push id is empty.
 */
package com.baidu.tuan.business.mine;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.mine.model.EmptyResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 实现登出功能的管理类
 */
public class LogoutManager {

    /**
     * When this is null and a handler exists, logout and bindAppPush send their error message
     * instead of a request.
     */
    private MapiService client;
    private MapiRequest logoutRequest;
    private MapiCallback logoutCallback;
    private MapiCallback bindCallback;
    private MapiRequest bindRequest;
    private Handler handler;

    public LogoutManager(Handler handler, MapiService client) {
        this.handler = handler;
        this.client = client;
    }

    /**
     * Aborts the pending logout using the same callback it was sent with. The reference is cleared
     * even when there is no client.
     */
    public void cancelLogout() {
        if (logoutRequest != null && client != null) {
            client.abort(logoutRequest, logoutCallback, true);
        }

        logoutRequest = null;
    }

    public void cancelBindAppPush() {
        if (bindRequest != null && client != null) {
            client.abort(bindRequest, bindCallback, true);
        }

        bindRequest = null;
    }

    /**
     * The request carries the login user id and ticket plus both push ids; an empty push id is
     * sent as an empty string.
     */
    public void logout() {
        if (client == null && handler != null)
            handler.sendEmptyMessage(4);
        else {
            // Aborting first stops an earlier logout's callback from posting a second message
            // after this request is sent.
            cancelLogout();

            // The callback is created once and reused, so cancelLogout can abort with the same
            // object that exec received.
            if (logoutCallback == null)
                logoutCallback = new LogoutCallback();

            String pushUserId = BUApplication.getPreference().getPushUserId();
            String pushChannelId = BUApplication.getPreference().getPushChannelId();

            Map<String, String> reqParams = new HashMap<String, String>();
            reqParams.put("userId", BUApplication.getPreference().getLoginUserId());
            reqParams.put("ticket", BUApplication.getPreference().getLoginTicket());
            reqParams.put("pushUserId", TextUtils.isEmpty(pushUserId) ? "" : pushUserId);
            reqParams.put("pushChannelId", TextUtils.isEmpty(pushChannelId) ? "" : pushChannelId);

            logoutRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false)
                    + "/uc/logout", EmptyResponse.class, reqParams);
            client.exec(logoutRequest, logoutCallback);
        }
    }

    /**
     * Maps the logout result to message 3 or 4. The handler is null-checked because the manager
     * may have been built without one.
     */
    private class LogoutCallback extends BaseResponseCallback<EmptyResponse> {

        @Override
        public void onSuccess(MapiRequest request, MapiResponse response, EmptyResponse resp) {
            if (handler != null)
                handler.sendEmptyMessage(3);
        }

        @Override
        public void onError(MapiRequest request, MapiResponse response, String errMsg) {
            if (handler != null)
                handler.sendEmptyMessage(4);
        }
    }

    public void bindAppPush() {
        // Without a handler there is nowhere to report, so nothing is done.
        if (handler == null)
            return;

        if (client == null)
            handler.sendEmptyMessage(6);
        else {
            cancelBindAppPush();
            if (bindCallback == null)
                bindCallback = new BindCallback();

            String pushUserId = BUApplication.getPreference().getPushUserId();
            String pushChannelId = BUApplication.getPreference().getPushChannelId();

            // With either push id empty, no request is sent, and 5 is posted, the same message as
            // a successful unbind.
            if (TextUtils.isEmpty(pushUserId) || TextUtils.isEmpty(pushChannelId)) {
                handler.sendEmptyMessage(5);
            } else {
                Map<String, String> reqParams = new HashMap<String, String>();
                reqParams.put("appId", "1");
                reqParams.put("ticket", BUApplication.getPreference().getLoginTicket());
                reqParams.put("deviceToken", "");
                reqParams.put("pushUserId", pushUserId);
                reqParams.put("pushChannelId", pushChannelId);
                reqParams.put("pushRemind", "1"); // 默认打开推送提醒
                reqParams.put("alertStatus", "1"); // 默认打开状态提示
                reqParams.put("sleepMode", "0"); // 默认关闭静音模式
                reqParams.put("bindStatus", "0"); // 解绑

                // BindCallback turns the outcome of this request into message 5 or 6.
                bindRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + "/api/appBindStatus/appBinding", BaseResponse2.class, reqParams);
                client.exec(bindRequest, bindCallback);
            }
        }
    }

    private class BindCallback extends BaseResponseCallback<BaseResponse2> {

        @Override
        public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 resp) {
            if (handler != null)
                handler.sendEmptyMessage(5);
        }

        @Override
        public void onError(MapiRequest request, MapiResponse response, String errMsg) {
            if (handler != null)
                handler.sendEmptyMessage(6);
        }
    }
}
