/*
 * Sends one of two POST queries to mobile/<tag>.action and picks the response type by the same
 * tag. The caller must call setTag before the request is built or parsed, because createParser and
 * createSendData both call equals on the tag, and the tag starts as null. With tag "getReport",
 * the GetStaticsDataEntity given to the constructor is serialized with Gson into reqParam and the
 * reply is parsed as GetStaticsDataRespose. With "allSites", no body parameter is sent and the
 * reply is parsed as GetStaticsSiteDataResponse.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.GetStaticsDataEntity;
import com.baidu.newbridge.entity.GetStaticsResponseEntity;
import com.baidu.newbridge.entity.SitesObjectEntity;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;
import com.google.gson.Gson;

public class GetStaticsDataRequest extends AbstractRequester {

    private String tag;

    /**
     * Request body for getReport; the no-argument constructor leaves it null.
     */
    private GetStaticsDataEntity getStaticsDataEntity;

    public GetStaticsDataRequest() {

    }

    public GetStaticsDataRequest(GetStaticsDataEntity getStaticsDataEntity) {
        this.getStaticsDataEntity = getStaticsDataEntity;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        JsonParser parser = null;
        if (tag.equals("getReport")) {
            parser = new JsonParser(GetStaticsDataRespose.class);
        } else if (tag.equals("allSites")) {
            parser = new JsonParser(GetStaticsSiteDataResponse.class);
        }
        // For a tag other than getReport or allSites this returns null.
        return parser;
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData requestData = new HttpRequestData();
        // For example, tag getReport gives <base URL>mobile/getReport.action and allSites gives
        // <base URL>mobile/allSites.action.
        String uri = DebugSetConfig.getInstance().getCurrentWebUrl() + "mobile/" + tag + ".action";
        requestData.setUrl(uri);
        requestData.setAppUrl(true);
        requestData.setGet(false);
        User currentUser = UserSession.getInstance().getCurrentUser();
        if (currentUser != null) {
            String __cookies_token__ = currentUser.getToken();
            StringBuffer bduss = new StringBuffer();
            bduss.append("__cookies_token__=").append(__cookies_token__).append(";");
            String userid = currentUser.getUid();
            bduss.append("USERID=").append(userid);
            requestData.setCookie(bduss.toString());
        }
        requestData.addHeader("data-type", "json");
        Gson gson = new Gson();
        if (tag.equals("getReport")) {
            requestData.addPostParam("reqParam", gson.toJson(getStaticsDataEntity));
        }
        return requestData;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Keeps BaseResponse's isSuccess instead of checking status.
     */
    public static class GetStaticsSiteDataResponse extends BaseResponse {

        public SitesObjectEntity data;
        public int status;
    }

    public static class GetStaticsDataRespose extends BaseResponse {

        public GetStaticsResponseEntity data;
        public int status = -1;

        @Override
        public boolean isSuccess() {
            return status == 0;
        }
    }
}
