/*
 * Continues login after the URL configuration request. On a successful response with valid TCP
 * server data it sorts the addresses, timestamps the data, copies uid and eid onto the user,
 * stores endpoints through applyServerAddresses, persists the configuration and starts the Blink
 * connection. A failed response or invalid data is reported through notifyUrlError with the status
 * text, or with empty text for a null response.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.UserWebConfig;
import com.baidu.newbridge.database.UsersDBUtil;
import com.baidu.newbridge.requests.GetUrlConfigRequest;
import com.baidu.newbridge.utils.LogUtil;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

class UrlConfigListener implements IResponseListener {
    final LoginManager loginManager;
    final User user;

    UrlConfigListener(LoginManager loginManager, User user) {
        this.loginManager = loginManager;
        this.user = user;
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        LogUtil.i("LoginLogic", "get portal waste time:" + (System.currentTimeMillis() - loginManager.urlRequestStartTime));
        if (response != null && response.isSuccess()) {
            UserWebConfig data = ((GetUrlConfigRequest.UserWebConfigResponse) response).data;
            if (data != null && data.isTcpServerConfigValid()) {
                data.sortIp();
                data.accessTime = System.currentTimeMillis();
                user.urlConfig = data;
                user.uid = String.valueOf(data.headerUid);
                user.eid = data.eid;
                // Runs before connectBlink, whose initBlink reads the server address stored here.
                loginManager.applyServerAddresses(data);
                UsersDBUtil.getInstance().updateUserWebUrlConfig(user.getAccount(), user.urlConfig);
                loginManager.connectBlink(user);
            } else {
                loginManager.notifyUrlError((response == null ? "" : response.getStatusInfo()));
            }
        } else {
            loginManager.notifyUrlError((response == null ? "" : response.getStatusInfo()));
        }
    }
}
