/*
 * Fetches the account's common phrases with the session cookie, a data-type json header and a
 * fixed reqParam, and maps the reply's data into CommLanguageDataEnty.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.CommLanguageDataEnty;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;

public class GetCommLanguageRequest extends AbstractRequester{

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(GetCommLangListResponse.class);
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData reqData = new HttpRequestData();
        String url = DebugSetConfig.getInstance().getCurrentWebUrl() + "mobile/commonWordsList.action";
        reqData.setUrl(url);
        reqData.setAppUrl(true);
        reqData.setGet(true);
        User user = UserSession.getInstance().getCurrentUser();
        if (user != null) {
            String token = user.getToken();
            StringBuffer sb = new StringBuffer();
            sb.append("__cookies_token__=").append(token).append(";");
            String uid = user.getUid();
            sb.append("USERID=").append(uid);
            reqData.setCookie(sb.toString());
        }
        reqData.addHeader("data-type","json");
        // subUserId -1 is hard-coded in this JSON literal, so sending any other value means
        // changing the string itself.
        reqData.addPostParam("reqParam","{\"subUserId\":-1}");
        return reqData;
    }

    public static class GetCommLangListResponse extends BaseResponse {
        /**
         * status has no -1 default here and isSuccess is not overridden, so BaseResponse decides
         * what counts as success.
         */
        public int status;
        public CommLanguageDataEnty data;
    }

}
