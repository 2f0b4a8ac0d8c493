/*
 * Builds a POST to client/getMobileConfig.action that asks for the current reception settings, and
 * parses the JSON reply into GetReceptionStatusResponse. createSendData attaches the logged-in
 * user's token and uid as a cookie when a user is in session. createParser hands the reply to a
 * JsonParser bound to the nested response class. The response holds a status code, notification
 * settings and a list of per-resource configuration entries.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;

import java.util.List;

/**
 * 获取客服接待状态
 */
public class GetReceptionStatusRequest extends AbstractRequester {

    public GetReceptionStatusRequest() {
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(GetReceptionStatusResponse.class);
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData requestData = new HttpRequestData();
        requestData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "client/getMobileConfig.action");
        requestData.setAppUrl(true);
        requestData.setGet(false);
        User currentUser = UserSession.getInstance().getCurrentUser();
        if (currentUser != null) {
            String __cookies_token__ = currentUser.getToken();
            // The cookie reads "__cookies_token__=<token>;USERID=<uid>", so token abc and uid 42
            // give "__cookies_token__=abc;USERID=42"; with no current user no cookie is set at
            // all.
            StringBuilder cookie = new StringBuilder();
            cookie.append("__cookies_token__=").append(__cookies_token__).append(";");
            String userid = currentUser.getUid();
            cookie.append("USERID=").append(userid);
            requestData.setCookie(cookie.toString());
        }
        // The value sent is the literal text channelId, not a variable.
        requestData.addPostParam("reqParam.bpid", "channelId");
        return requestData;
    }

    public static class GetReceptionStatusResponse extends BaseResponse {
        public int status;
        public ReceptionStatusData data;

        @Override
        public boolean isSuccess() {
            // status is an int field with no initializer, so it starts at 0 and this reports
            // success unless a nonzero status is filled in.
            return status == 0;
        }

        public static class ReceptionStatusData {
            public String canNotify;
            public String notifyInterval;
            public String contentSound;
            public String notifySound;

            /**
             * 权限配置列表
             */
            public List<ConfigStatus> auth;

            public static class ConfigStatus {
                // 资源的类型
                public int resourceType;
                // 资源的id号
                public String resourceId;
                // 资源的名字
                public String resourceName;
                // 配置域
                public int scope;
                // 配置类别
                public String category;
                public String description;
                // 是否禁止接待
                public int forbidReception;
                // 依赖条件
                public String dependOn;
            }
        }
    }
}
