/*
 * Builds the automatic update-check POST from the app version, device id and current user, and
 * maps the reply into CheckUpdateResponse. UpdateInfo.tag tells the caller whether there is
 * nothing to do, a new version to offer or a forced update. Success means status 0, so the -1
 * default counts as failure when the reply has no status.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.AppUtils;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;

public class CheckUpdateRequest extends AbstractRequester {
    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(CheckUpdateResponse.class);
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData reqData = new HttpRequestData();
        String url = DebugSetConfig.getInstance().getCurrentWebUrl() + "autoupdate/clientAndroid.action";
        reqData.setUrl(url);
        reqData.setAppUrl(true);
        reqData.setGet(false);
        User user = UserSession.getInstance().getCurrentUser();
        if (user != null) {
            String uid = user.getUid();
            // The cookie carries the raw uid, before the ":0" suffix is added below.
            reqData.setCookie("USERID=" + uid);
            // userName must contain a colon: "12345" is sent as "12345:0", while "12345:7" is sent
            // unchanged. With no logged-in user, neither the cookie nor userName is set, but the
            // other four parameters are still sent.
            if (uid != null && !uid.contains(":")) {
                uid += ":0";
            }
            reqData.addPostParam("userName", uid);
        }
        reqData.addPostParam("verResource", AppUtils.getVersionName());
        reqData.addPostParam("type", "3");
        reqData.addPostParam("updateType", "auto");
        reqData.addPostParam("sn", AppUtils.getDeviceId());
        return reqData;
    }

    public static class CheckUpdateResponse extends BaseResponse {
        public int status = -1;
        public UpdateInfo data;

        @Override
        public boolean isSuccess() {
            return status == 0;
        }

        public static class UpdateInfo {
            public static final int UPDATE_NO_NEW_VESION = 0;
            public static final int UPDATE_NEW_VER = 1;
            public static final int UPDATE_FORCE_REPLACE = 2;

            public int tag; // 回调标志，0:无新版本; 1:新版本;  2:强制更新
            public String newVersion; // 版本号
            public String versionInfo; // 版本说明
            public String downloadUri; // 安装包下载地址
        }
    }

}
