/*
 * Asks for the number of messages that match a fixed filter. It posts a Gson-serialized
 * GetMsgListRequestEntity as reqParam, with the session cookie and a data-type json header. The
 * filter is built once in the constructor, so each instance carries its own time window.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.utils.DateUtils;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;
import com.google.gson.Gson;

/**
 * 未读消息总数请求
 */
public class GetMessageCountRequest extends AbstractRequester {

    private GetMsgListRequestEntity getMsgListRequest;

    public GetMessageCountRequest() {
        getMsgListRequest = new GetMsgListRequestEntity();
        // The filter is dispose 0, a window from a fixed start to the moment of construction, and
        // siteIds {-1}. pageInfo stays null, and Gson leaves null fields out of the JSON.
        getMsgListRequest.setDispose(0);
        TimeSaveEntity timeSaveEntity = new TimeSaveEntity();
        timeSaveEntity.setBegin("2014-09-24 00:00:00");
        // The end time is read once, here. Reusing the same instance later still sends this
        // earlier end time.
        timeSaveEntity.setEnd(DateUtils.getCurrentTime());
        getMsgListRequest.setTimeSave(timeSaveEntity);
        getMsgListRequest.setSiteIds(new int[] {-1});
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(GetMsgCountResponse.class);
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData reqData = new HttpRequestData();
        String url = DebugSetConfig.getInstance().getCurrentWebUrl() + "mobileBook/count.action";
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
        reqData.addPostParam("reqParam",new Gson().toJson(getMsgListRequest));
        return reqData;
    }

    public static class GetMsgCountResponse extends BaseResponse {
        public int status;
        public MsgCount data;
        public static class MsgCount{
            public int msgCount;
        }
    }

}
