/*
 * Singleton that fetches the logged-in user's comment notice settings. refreshUserSetup cancels
 * any held request, builds a POST carrying the login ticket, and sends it with one callback that
 * is reused for every call. That callback writes the flags to preferences.
 */
package com.baidu.tuan.business.mine;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.mine.model.CommentCountResponse;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.client.NetworkClient;
import com.baidu.tuan.net.request.Request2;

import java.util.HashMap;
import java.util.Map;

public class UserSetupManager {
    /**
     * Package-visible so that UserSetupCallback can clear it on error.
     */
    Request2 userSetupRequest;
    private static UserSetupManager instance;

    private UserSetupManager() {
    }

    /**
     * Created once per instance, so every request shares the same callback.
     */
    private BaseCallback<CommentCountResponse> userSetupCallback =
            new UserSetupCallback(this);

    public static synchronized UserSetupManager getInstance() {
        if (instance == null) {
            synchronized (UserSetupManager.class) {
                if (instance == null) {
                    instance = new UserSetupManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the class, so concurrent refreshes run one at a time and each cancels the
     * one before it.
     */
    public static synchronized void refreshUserSetup() {
        // Does nothing when no user is logged in.
        if (BUApplication.getPreference().isLogin()) {
            if (getInstance().userSetupRequest != null) {
                NetworkClient.getInstance().cancel(getInstance().userSetupRequest, true);
            }

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("ticket", BUApplication.getPreference().getLoginTicket());

            getInstance().userSetupRequest = new Request2.Builder().post(
                    ApiUrlProvider.getInstance().getHttp2Url() + "/comment/getUserSetup"
                    , params).setResponseClass(CommentCountResponse.class).build();

            NetworkClient.getInstance().execute(getInstance().userSetupRequest, getInstance().userSetupCallback);
        }

    }


}
