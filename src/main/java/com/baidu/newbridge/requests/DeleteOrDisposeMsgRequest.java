/*
 * Sends one POST for a single message, either deleting it or marking its handled state. The choice
 * is made by the tag string given at construction. The session token and uid go in the cookie, and
 * the message fields go as a JSON string in reqParam.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.MsgListItemEntity;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteOrDisposeMsgRequest extends AbstractRequester {

    private MsgListItemEntity msgListItemEntity;
    private String tag;//dispose标示处理，delete表示删除

    public DeleteOrDisposeMsgRequest(MsgListItemEntity bean,String tag) {
        msgListItemEntity = bean;
        this.tag = tag;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(GetDeletedMsgListResponse.class);
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData reqData = new HttpRequestData();
        // Only the exact string "delete" selects delete.action. Any other tag, including null,
        // goes to mark.action.
        String urlPath = "delete".equals(tag)?"mobileBook/delete.action":"mobileBook/mark.action";
        String url = DebugSetConfig.getInstance().getCurrentWebUrl() + urlPath;
        reqData.setUrl(url);
        reqData.setAppUrl(true);
        reqData.setGet(false);
        reqData.addHeader("data-type", "json");
        User user = UserSession.getInstance().getCurrentUser();
        if (user != null) {
            String token = user.getToken();
            StringBuffer sb = new StringBuffer();
            sb.append("__cookies_token__=").append(token).append(";");
            String uid = user.getUid();
            sb.append("USERID=").append(uid);
            reqData.setCookie(sb.toString());
        }
        // With tag "delete" and msgId "42", the request sends {"msgId":42}. With tag "dispose" and
        // dispose "1", it sends {"msgId":42,"dispose":1}. Any other tag sends {}. msgId and
        // dispose must be decimal integer strings, because only JSONException is caught here and a
        // NumberFormatException from parseInt passes through.
        JSONObject jsonObject = new JSONObject();
        if("delete".equals(tag)){
            try {
                jsonObject.put("msgId",Integer.parseInt(msgListItemEntity.msgId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if("dispose".equals(tag)){
            try {
                jsonObject.put("msgId",Integer.parseInt(msgListItemEntity.msgId));
                jsonObject.put("dispose",Integer.parseInt(msgListItemEntity.dispose));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        reqData.addPostParam("reqParam",jsonObject.toString());
        return reqData;
    }


    public static class GetDeletedMsgListResponse extends BaseResponse {
        public int status = -1;
    }
}
