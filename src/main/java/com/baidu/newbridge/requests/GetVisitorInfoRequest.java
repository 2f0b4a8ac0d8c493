/*
 * Asks visitor/vstInfo.action for one visitor's details and turns the JSON reply into a Visitor
 * wrapped in VisitorInfoResponse. createSendData sends the visitor id both as the v parameter and
 * inside a hand-built reqParam JSON string, along with the site id and type. It also adds the
 * session cookie when a user is logged in. VisitorInfoParser reads only the first element of the
 * data array and fills the Visitor from the basicInfo, currentVisitInfo and hisChatInfo objects
 * inside vstInfo. Whatever part of the parse fails, a VisitorInfoResponse is still returned, with
 * a null visitor when basicInfo could not be read.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.entity.VisitorInfo;
import com.baidu.newbridge.utils.AppUtils;
import com.baidu.newbridge.utils.DateUtils;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.baidu.newbridge.utils.LogUtil;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.google.gson.Gson;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取访客信息
 */
public class GetVisitorInfoRequest extends AbstractRequester {
    /**
     * Sent as the "type" field of reqParam; it is 1 unless the three-argument constructor sets it.
     */
    private int type = 1;
    private final String id;
    private long siteId;

    /**
     * 
     * @param id
     *            v的值
     */
    public GetVisitorInfoRequest(String id, long siteId) {
        this.id = id;
        this.siteId = siteId;
    }

    public GetVisitorInfoRequest(String id, long siteId, int type) {
        this.id = id;
        this.siteId = siteId;
        this.type = type;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new VisitorInfoParser();
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData requestData = new HttpRequestData();
        requestData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "/visitor/vstInfo.action");
        requestData.setAppUrl(true);
        requestData.setGet(false);
        User currentUser = UserSession.getInstance().getCurrentUser();
        if (currentUser != null) {
            String __cookies_token__ = currentUser.getToken();
            // Same cookie format as the other requests: "__cookies_token__=<token>;USERID=<uid>",
            // left off when no user is in session.
            StringBuffer cookie = new StringBuffer();
            cookie.append("__cookies_token__=").append(__cookies_token__).append(";");
            String userid = currentUser.getUid();
            cookie.append("USERID=").append(userid);
            requestData.setCookie(cookie.toString());
        }
        requestData.addHeader("data-type", "json");
        requestData.addPostParam("v", id);
        requestData.setAppUrl(true);
        requestData.setGet(false);
        requestData.addPostParam("clientVersion", AppUtils.getVersionName());
        requestData.addPostParam("proxyType", "1");
        StringBuffer body = new StringBuffer();
        // id is appended without quotes, while vid is an empty quoted string; for id "123", siteId
        // 45 and type 1 the result is {"v":123,"s":45,"type":1,"vid":""}.
        body.append("{\"v\":").append(id).append(",");
        body.append("\"s\":").append(siteId).append(",");
        body.append("\"type\":" + type + ",");
        body.append("\"vid\":\"\"}");
        LogUtil.i("AbstractRequester", "GetVisitorInfoRequest reqParam " + body.toString());
        requestData.addPostParam("reqParam", body.toString());
        return requestData;
    }

    /**
     * 访客信息解析，此解析返回{@link VisitorInfoResponse}
     */
    public class VisitorInfoParser implements IParser<BaseResponse> {
        @Override
        public BaseResponse parse(String data, int code) {
            LogUtil.i("AbstractRequester", "VisitorInfoParser data " + data);
            Visitor visitor = null;
            try {
                JSONObject contentObj = new JSONObject(data);
                // optJSONArray returns null when data is missing or not an array, which skips the
                // whole parse and yields a null visitor.
                JSONArray array = contentObj.optJSONArray("data");
                if (array != null) {
                    // getJSONObject throws JSONException on an empty array, and getJSONObject on a
                    // missing vstInfo does the same; both land in the catch below and leave
                    // visitor null.
                    JSONObject object = array.getJSONObject(0);
                    if (object != null) {
                        JSONObject vstInfo = object.getJSONObject("vstInfo");
                        if (vstInfo != null) {
                            // 基本信息
                            JSONObject basicInfo = vstInfo.optJSONObject("basicInfo");
                            vstInfo.optString("basicInfo");
                            // The Visitor is only created here, so the later sections need
                            // basicInfo to be present and do nothing otherwise.
                            if (basicInfo != null) {
                                visitor = new Visitor();
                                String eid = basicInfo.optString("eid");
                                // optString gives "" for a missing eid, and parseInt then throws,
                                // so a missing or non-numeric eid is stored as 0; siteId below is
                                // handled the same way and falls back to 0.
                                try {
                                    visitor.setEid(Integer.parseInt(eid));
                                } catch (Exception e) {
                                    visitor.setEid(0);
                                }
                                visitor.setName(basicInfo.optString("name"));
                                visitor.setFromId(basicInfo.optString("bid"));
                                visitor.setFirstVisit(basicInfo.optBoolean("fstVisit"));
                                String siteId = basicInfo.optString("siteId");
                                try {
                                    visitor.setSiteId(Long.parseLong(siteId));
                                } catch (Exception e) {
                                    visitor.setSiteId(0);
                                }
                            }
                            // 本次访问信息
                            JSONObject visitInfo = vstInfo.optJSONObject("currentVisitInfo");
                            if (visitInfo != null && visitor != null) {
                                visitor.setRegion(visitInfo.optString("ipArea"));
                                visitor.setFromUrl(visitInfo.optString("fromUrl"));
                                visitor.setKeyWords(visitInfo.optString("queryWord"));
                                visitor.setPages(visitInfo.optInt("visitPages"));
                                visitor.setIp(visitInfo.optString("ip"));
                                // Falls back to the current time when DateUtils.parseDate throws
                                // ParseException for visitTime.
                                long cTime = System.currentTimeMillis();
                                try {
                                    cTime = DateUtils.parseDate("yyyy-MM-dd HH:mm:ss",
                                            visitInfo.optString("visitTime"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                visitor.setcTime(cTime);

                                String fromEngine = visitInfo.optString("fromEngine");
                                if (fromEngine.contains(":")) {
                                    fromEngine = fromEngine.split(":", -1)[1];
                                }
                                try {
                                    // A FromNuoMiInfo that Gson cannot parse is logged and left
                                    // unset, and the rest of the parse goes on.
                                    String fromNuoMiInfo = visitInfo.optString("fromNuoMiInfo");
                                    Gson gson = new Gson();
                                    visitor.setFromNuoMiInfo(gson.fromJson(fromNuoMiInfo,
                                            VisitorInfo.FromNuoMiInfo.class));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // 历史咨询
                            JSONObject hisChatInfo = vstInfo.optJSONObject("hisChatInfo");
                            if (hisChatInfo != null && visitor != null) {
                                // optInt gives 0 when totalChatTimes is missing.
                                visitor.chatTime = hisChatInfo.optInt("totalChatTimes");
                            }
                            LogUtil.i("AbstractRequester", "VisitorInfoParser visitor " + visitor);
                        }
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached on every path, including after a JSONException, so callers must check
            // getVisitor for null.
            return new VisitorInfoResponse(visitor);
        }

    }

    public static class VisitorInfoResponse extends BaseResponse {

        public Visitor visitor;

        public VisitorInfoResponse(Visitor visitor) {
            this.visitor = visitor;
        }

        public Visitor getVisitor() {
            return visitor;
        }

        public void setVisitor(Visitor visitor) {
            this.visitor = visitor;
        }
    }
}
