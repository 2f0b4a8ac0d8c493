/*
 * Fetches the auto-reply list with a GET that carries the session cookie. Parsing goes through
 * AutoReplayParser rather than the generic JsonParser, because each item's welcome text is nested
 * JSON that the parser unpacks into ReplayItem.content.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;

/**
 * 事前自动回复列表
 */
public class GetAutoReplayRequest extends AbstractRequester {

    @Override
    protected IParser<BaseResponse> createParser() {
        return new AutoReplayParser();
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData reqData = new HttpRequestData();
        String url = DebugSetConfig.getInstance().getCurrentWebUrl() + "autoReply/commonAutoReplyInfoList.action";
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
        return reqData;
    }

    public static class GetAutoReplayResponse extends BaseResponse {
        public int status = -1;

        public ReplayItem dataList[];

        @Override
        public boolean isSuccess() {
            // Success needs status 0 and a non-null dataList. AutoReplayParser leaves dataList
            // null when the list is missing or empty, so an empty list reports failure.
            return status == 0 && dataList != null;
        }

        public static class ReplayItem {
            public String siteId;
            public String content;
            /**
             * AutoReplayParser fills only siteId and content, so userId and id keep their defaults
             * of 0 after parsing.
             */
            public long userId;
            public int id;
        }
    }
}
