/*
 * Shares one condition-options MAPI request among many listeners. addListener records the callback
 * under a lock and starts the request, with the login ticket, only if none has been created yet;
 * later callers just join the list. The response is delivered to a SyncCallback built around this
 * loader.
 */
package com.baidu.tuan.business.common.util;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.datacube.model.ChartResponse;
import com.baidu.tuan.business.datacube.model.FilterOptionsResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConditionLoader {

    private static ConditionLoader instance;

    /**
     * Guards listeners and request so that concurrent addListener calls start at most one request.
     */
    Object lock = new Object();

    List<ConditionCallback> listeners = new ArrayList<ConditionCallback>();

    private ChartResponse cachedResult;

    MapiRequest request;

    private ConditionLoader() {

    }

    public static ConditionLoader getInstance() {
        if (instance == null) {
            synchronized (ConditionLoader.class) {
                if (instance == null) {
                    instance = new ConditionLoader();
                }
            }
        }

        return instance;
    }

    public void addListener(ConditionCallback listener) {
        synchronized (lock) {
            listeners.add(listener);

            // A non-null request means one was already issued, so this listener only waits for
            // that result.
            if (request == null) {
                String url = ApiUrlProvider.getInstance().getApiUrl(false) + "/statistic/api/condition.action";
                Map<String, String> params = new HashMap<String, String>();
                params.put("ticket", BUApplication.getPreference().getLoginTicket());
                request = MapiRequestFactory.create(url, MapiRequestType.PERSISTENT, FilterOptionsResponse.class, params);

                BUApplication.getInstance2().getMapiService().exec(request, this.listener);
            }

        }
    }

    /**
     * Field initializers run at construction, before any method call, so this callback exists by
     * the time addListener uses it.
     */
    private BaseResponseCallback<FilterOptionsResponse> listener = new SyncCallback(this);

    /**
     * Only drops the cached chart result; it does not reset request.
     */
    public void clearCache() {
        cachedResult = null;
    }

    public interface ConditionCallback {

        public void onResult(FilterOptionsResponse result);

        public void onError(String errorMsg);

        public void onFinish();
    }

}
