/*
 * Submits user feedback as a POST. The FeedBackEntity given at construction is serialized by Gson
 * into reqParam, and the session token and uid go in the cookie when a user is logged in. The
 * reply counts as success only when status is 0.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.FeedBackEntity;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;
import com.google.gson.Gson;

public class GetFeedBackRequest extends AbstractRequester {

    private FeedBackEntity feedBackEntity;

    public GetFeedBackRequest(FeedBackEntity feedBackEntity) {
        this.feedBackEntity = feedBackEntity;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(GetFeedBackResponse.class);
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData reqData = new HttpRequestData();
        String url = DebugSetConfig.getInstance().getCurrentWebUrl() + "mobile/addSuggest.action";
        reqData.setUrl(url);
        reqData.setAppUrl(true);
        reqData.setGet(false);
        User user = UserSession.getInstance().getCurrentUser();
        if (user != null) {
            String token = user.getToken();
            StringBuffer sb = new StringBuffer();
            sb.append("__cookies_token__=").append(token).append(";");
            String uid = user.getUid();
            sb.append("USERID=").append(uid);
            reqData.setCookie(sb.toString());
        }

        // Gson reads the entity when createSendData runs, so the fields it holds at that moment,
        // not at construction, are what gets sent. Its field names become the JSON keys.
        reqData.addPostParam("reqParam",new Gson().toJson(feedBackEntity));
        return reqData;
    }

    public static class GetFeedBackResponse extends BaseResponse {
        public int status = -1;

        @Override
        public boolean isSuccess() {
            return status == 0;
        }
    }

}
