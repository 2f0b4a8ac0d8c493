package com.baidu.tuan.business.svlight.presenter;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the requests of the service market screens. No source names these endpoints (the
 * screens have no page mapping and were never reached), so the paths below are the assumed
 * ones, kept in this one place.
 */
final class ServiceRequests {
    static final String PATH_LIST = "/sv/service/list";
    static final String PATH_DETAIL = "/sv/service/detail";
    static final String PATH_OPEN = "/sv/service/open";
    static final String PATH_CONFIG = "/sv/service/config";

    private ServiceRequests() {
    }

    /**
     * A request carrying the login ticket plus the given key/value pairs (key, value, key, ...).
     */
    static <T> MapiRequest<T> create(String path, Class<T> resultType, Object... keyValues) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        return MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + path, resultType, params);
    }
}
