/*
 * Sends a fire-and-forget record of a call event to the "/homepage/record/callInfo" endpoint
 * through the app's MAPI service. A lazily created singleton holds the most recent request and a
 * shared NoopCallback, so responses and errors are discarded. reportCallInfo is static
 * synchronized, so concurrent reports are built and dispatched one at a time, and each replaces
 * the stored request.
 */
package com.baidu.tuan.business.common.util;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

public class CallInfoReporter {
    private MapiRequest request;

    private BaseResponseCallback<BaseResponse2> callback;

    private static CallInfoReporter instance;

    private CallInfoReporter() {

    }

    /**
     * Creates the single instance on the first call, using a second null check under the class
     * lock.
     */
    public static CallInfoReporter getInstance() {
        if(instance == null) {
            synchronized (CallInfoReporter.class) {
                if(instance == null) {
                    instance = new CallInfoReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Maps logId to "position", extId to "adId" and reportChannel to "flag", and always adds the
     * login ticket. The callback is created once and reused for every report.
     */
    public static synchronized void reportCallInfo(String logId, String extId, int reportChannel) {
        String url = ApiUrlProvider.getInstance().getApiUrl(false) + "/homepage/record/callInfo";
        if(getInstance().callback == null) {
            getInstance().callback = new NoopCallback();
        }

        Map<String, Object> params = new HashMap<>();

        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("position", logId);
        params.put("adId", extId);
        params.put("flag", reportChannel);

        // With no saved location, all five location keys are still sent as empty strings, so the
        // request keeps the same set of parameters.
        LocationManager.LocationInfo info = BUApplication.getPreference().getNuomiLocation();
        if (info == null) {
            params.put("province", "");
            params.put("city", "");
            params.put("district", "");
            params.put("longitude", "");
            params.put("latitude", "");
        } else {
            params.put("province", info.provinceName);
            params.put("city", info.cityName);
            params.put("district", info.districtName);
            params.put("longitude", info.longitude);
            params.put("latitude", info.latitude);
        }

        getInstance().request = MapiRequestFactory.create(url, BaseResponse2.class, params);

        BUApplication.getInstance2().getMapiService().exec(getInstance().request, getInstance().callback);
    }
}
