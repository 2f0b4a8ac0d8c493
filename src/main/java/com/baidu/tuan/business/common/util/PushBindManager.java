/*
 * Lazily created singleton that binds the push user and channel ids saved in preferences to the
 * current login ticket on the server. bindPush aborts any pending request, then reads the ids and
 * ticket and returns early if any of them is empty. Otherwise it builds the appBinding request
 * with fixed flags and runs it. PushBindCallback then clears bindRequest and records success or
 * failure. The field initializers run once, when the singleton is first built, so the service and
 * callback are shared by every later call.
 */
package com.baidu.tuan.business.common.util;

import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

public class PushBindManager {

    private static PushBindManager instance;

    private PushBindManager() {

    }

    public static PushBindManager getInstance() {
        if (instance == null) {
            synchronized (PushBindManager.class) {
                if (instance == null) {
                    instance = new PushBindManager();
                }
            }
        }
        return instance;
    }

    /**
     * Binds the stored push ids to the logged-in account once the home page is up.
     */
    public static void init() {
        getInstance().bindPush();
    }

    /**
     * Read once when the instance is built; if it is null then, bindPush does nothing for the life
     * of the singleton.
     */
    private MapiService dataService = BUApplication.getInstance2().getMapiService();
    private MapiCallback callback = new PushBindCallback(this);
    /**
     * Package-private so PushBindCallback can clear it. It is non-null only while a request
     * started here has not yet reported back.
     */
    MapiRequest bindRequest;

    /**
     * 绑定uid和channelId
     */
    public void bindPush() {
        if (dataService == null) {
            return;
        }
        // The abort happens before the id and ticket checks, so a call that later returns early
        // still cancels the earlier request.
        if (bindRequest != null) {
            dataService.abort(bindRequest, callback, true);
        }
        String pushUserId = BUApplication.getPreference().getPushUserId();
        String pushChannelId = BUApplication.getPreference().getPushChannelId();
        if (TextUtils.isEmpty(pushUserId) || TextUtils.isEmpty(pushChannelId)) {
            return;
        }
        String ticket = BUApplication.getPreference().getLoginTicket();
        if (TextUtils.isEmpty(ticket)) {
            return;
        }

        // Apart from the ids and ticket, every value is a constant; deviceToken is always sent
        // empty.
        Map<String, String> params = new HashMap<>();
        params.put("appId", "1");
        params.put("ticket", ticket);
        params.put("deviceToken", "");
        params.put("pushUserId", pushUserId);
        params.put("pushChannelId", pushChannelId);
        params.put("pushRemind", "1");
        params.put("alertStatus", "1");
        params.put("sleepMode", "0");
        params.put("bindStatus", "1");
        bindRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false)
                + "/api/appBindStatus/appBinding", BaseResponse2.class, params);
        dataService.exec(bindRequest, callback);
    }
}
