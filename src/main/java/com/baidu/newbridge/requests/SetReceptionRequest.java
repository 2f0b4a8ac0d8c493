/*
 * Sends a POST to usersetting/setReception.action that switches the current user's reception on or
 * off, and reads back only a status code. The constructor turns its boolean into the string code
 * that createSendData posts as reqParam.receptionType. The session cookie is added when a user is
 * logged in.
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

/**
 * 设置接待状态
 */
public class SetReceptionRequest extends AbstractRequester {

    public static String TYPE_ACCEPT = "1";
    public static String TYPE_REFUSE = "0";

    /**
     * Holds TYPE_ACCEPT ("1") or TYPE_REFUSE ("0"); the constructor always overwrites this
     * default, so true sends "1" and false sends "0".
     */
    private String receptionType = TYPE_ACCEPT;

    /**
     * @param receptionType
     *            true表示接待，false表示拒绝
     */
    public SetReceptionRequest(boolean receptionType) {
        if (receptionType) {
            this.receptionType = TYPE_ACCEPT;
        } else {
            this.receptionType = TYPE_REFUSE;
        }
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(SetReceptionResponse.class);
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData requestData = new HttpRequestData();
        requestData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "usersetting/setReception.action");
        requestData.setAppUrl(true);
        requestData.setGet(false);
        User currentUser = UserSession.getInstance().getCurrentUser();
        if (currentUser != null) {
            String __cookies_token__ = currentUser.getToken();
            // The cookie is "__cookies_token__=<token>;USERID=<uid>"; without a current user the
            // request goes out with no cookie.
            StringBuilder cookie = new StringBuilder();
            cookie.append("__cookies_token__=").append(__cookies_token__).append(";");
            String userid = currentUser.getUid();
            cookie.append("USERID=").append(userid);
            requestData.setCookie(cookie.toString());

        }

        requestData.addPostParam("reqParam.receptionType", receptionType);
        return requestData;
    }

    public static class SetReceptionResponse extends BaseResponse {
        public int status;

        @Override
        public boolean isSuccess() {
            // status has no initializer, so it is 0 and counted as success unless the reply sets
            // another value.
            return status == 0;
        }
    }
}
