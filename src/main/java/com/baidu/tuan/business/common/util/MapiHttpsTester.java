/*
 * Checks whether HTTPS API calls work by sending a request to a test endpoint and letting
 * HttpsTestCallback store the outcome in httpsEnabled, which stays true until a probe fails.
 * Starting a probe is synchronized and throttled by server time.
 */
package com.baidu.tuan.business.common.util;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

public class MapiHttpsTester {

    private static MapiHttpsTester instance;
    MapiRequest request;
    boolean httpsEnabled = true;
    private MapiCallback callback;
    private long lastCheckTime;

    private long intervalMillis = 300000L;

    private MapiHttpsTester() {
    }

    public static MapiHttpsTester getInstance() {
        if (instance == null) {
            synchronized (MapiHttpsTester.class) {
                if (instance == null) {
                    instance = new MapiHttpsTester();
                }
            }
        }
        return instance;
    }

    public boolean isHttpsEnabled() {
        return httpsEnabled;
    }

    public synchronized void runHttpsTest() {
        // At most one probe runs per 300000 ms (5 minutes). lastCheckTime starts at 0 and is set
        // before sending, so a failed probe still waits the full interval.
        if (ServerTimeManager.getServerTime() - lastCheckTime >= intervalMillis) {
            lastCheckTime = ServerTimeManager.getServerTime();
            if (callback == null) {
                // Created once and reused for every probe.
                callback = new HttpsTestCallback(this);
            }
            String url = ApiUrlProvider.getInstance().getApiUrl(true) + "/bmapi/httpstest";
            request =
                    MapiRequestFactory.create(url, MapiRequestType.DISABLED, BaseResponse2.class);
            BUApplication.getInstance2().getMapiService().exec(request, callback);
        }
    }

}
