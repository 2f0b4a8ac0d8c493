/*
 * Sends a one-time request for the hotfix patch config and passes the reply to HotfixCallback.
 * requestHotfix returns at once below Android 5.0 or when neither a fragment nor a service is
 * available, and it falls back to the fragment's service when none was given. It sends only while
 * no callback exists, so each requester issues at most one request however often it is called.
 */
package com.baidu.tuan.business.hotfix;

import android.os.Build;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.network.NetworkUtil2;
import com.baidu.tuan.business.common.util.AppUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

public class HotfixRequester {

    private BUFragment fragment;
    private MapiService dataService;
    private BaseResponseCallback<HotfixResponse> cb;
    private MapiRequest request;

    public HotfixRequester(MapiService service) {
        dataService = service;
    }

    public void requestHotfix() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                || (fragment == null && dataService == null)) {
            return;
        }

        if (dataService == null) {
            dataService = fragment.getMapiService();
        }

        // The callback doubles as a sent flag: it is set before the request goes out, so later
        // calls fall through.
        if (cb == null) {
            cb = new HotfixCallback(this);

            if (request != null) {
                dataService.abort(request, cb, true);
            }

            String domain = ApiUrlProvider.getInstance().getApiUrl(false);
            String url = domain + "/bmapi/security/hotfix";
            Map<String, String> params = new HashMap<String, String>();
            // Fixed client identifier, sent unchanged.
            String appFrom = "eby3Jfw3YaX0RdjcadE3Z8y7b3210ci0O5idI9z1I6i6w9i2Z3U25bh6b1W5U4i6OiJudW9taW1lcmNoYW50In0o@0@0";
            params.put("appFrom", appFrom);
            String cuid = NetworkUtil2.getCuid();
            params.put("cuid", cuid);
            params.put("tn", "android");
            params.put("sdkVersion", AppUtils.getVersionName());
            params.put("patchType", "1");
            // The login ticket from preferences is sent with the device cuid, the platform
            // "android", the app version name and patch type 1.
            String ticket = BUApplication.getPreference().getLoginTicket();
            params.put("ticket", ticket);

            request = MapiRequestFactory.create(url, HotfixResponse.class, params);
            dataService.exec(request, cb);
        }
    }
}
