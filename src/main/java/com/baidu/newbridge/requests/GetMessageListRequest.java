/*
 * Posts a GetMsgListRequestEntity built by the caller to fetch messages. The entity is serialized
 * with Gson into reqParam, sent with the session cookie and a data-type json header, and the
 * reply's data is mapped into MsgDataEntity.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.MsgDataEntity;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;
import com.google.gson.Gson;

/**
 * 消息列表请求
 */
public class GetMessageListRequest extends AbstractRequester {

    /**
     * The caller's entity is kept by reference, so the filter and page sent are whatever it holds
     * when createSendData runs. Null fields, such as an unset pageInfo, are left out by Gson.
     */
    private final GetMsgListRequestEntity getMsgListRequest;

    public GetMessageListRequest(GetMsgListRequestEntity body) {
        getMsgListRequest = body;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(GetMsgListResponse.class);
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData reqData = new HttpRequestData();
        String url = DebugSetConfig.getInstance().getCurrentWebUrl() + "mobileBook/list.action";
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

        reqData.addHeader("data-type","json");
        reqData.addPostParam("reqParam", new Gson().toJson(getMsgListRequest));
        return reqData;
    }

    public static class GetMsgListResponse extends BaseResponse {
        /**
         * isSuccess is not overridden and status has no -1 default, so BaseResponse alone decides
         * success.
         */
        public int status;
        public MsgDataEntity data;
    }
}
