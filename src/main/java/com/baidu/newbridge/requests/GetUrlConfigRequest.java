/*
 * Posts the user's account name, app version and proxy type to a portal configuration address and
 * parses the reply into a UserWebConfig. The POI id is read once in the constructor from the
 * user's extra data. It is sent, together with serviceType 1, only when it is non-empty.
 */
package com.baidu.newbridge.requests;

import android.text.TextUtils;

import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.UserWebConfig;
import com.baidu.newbridge.utils.AppUtils;
import com.baidu.newbridge.utils.LogUtil;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;

/**
 * Fetches the per-user web configuration from the portal address (setting bridge.portal-url) rather
 * than the DebugSetConfig base URL, and sends no cookie.
 */
public class GetUrlConfigRequest extends AbstractRequester {
    private final User user;
    private String poiId = "";

    /**
     * user must not be null, since getUserExtra is called on it right away; without extra data
     * poiId stays the empty string.
     */
    public GetUrlConfigRequest(User user) {
        this.user = user;
        if (null != user.getUserExtra()) {
            poiId = user.getUserExtra().getPoiId();
        }
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(UserWebConfigResponse.class);
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData requestData = new HttpRequestData();
        String url = System.getProperty("bridge.portal-url", "https://portal.example/web/getConfig");
        LogUtil.d("PORTAL", "portal" + "地址是" + url);
        requestData.setUrl(url);
        requestData.setAppUrl(true);
        requestData.setGet(false);
        requestData.addPostParam("userName", user.account);
        requestData.addPostParam("clientVersion", AppUtils.getVersionName());
        requestData.addPostParam("proxyType", "1");
        // TextUtils.isEmpty is true for both null and "", so either value leaves poiId and
        // serviceType out of the body.
        if (!TextUtils.isEmpty(poiId)) {
            requestData.addPostParam("poiId", poiId);
            requestData.addPostParam("serviceType", "1");
        }
        return requestData;
    }

    public static class UserWebConfigResponse extends BaseResponse {
        public int status = -1;
        public UserWebConfig data;

        @Override
        public boolean isSuccess() {
            // Both the base check and a status of 0 are needed; status starts at -1, so a reply
            // that never sets it counts as failure.
            return super.isSuccess() && status == 0;
        }
    }
}
