/*
 * Turns a url, a cache type, a result class and an optional parameter map into a BasicMapiRequest
 * carrying form pairs. The three short overloads all funnel into the four-argument create, filling
 * in MapiRequestType.DISABLED and/or a null map.
 */
package com.baidu.tuan.businesscore.dataservice.mapi.impl;

import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds mapi form POSTs. Without a type the request does not use the cache.
 */
public class MapiRequestFactory {

    public static <T> MapiRequest<T> create(String url, Class<T> resultType) {
        return create(url, MapiRequestType.DISABLED, resultType, null);
    }

    public static <T> MapiRequest<T> create(String url, Class<T> resultType, Map<String, ?> params) {
        return create(url, MapiRequestType.DISABLED, resultType, params);
    }

    public static <T> MapiRequest<T> create(String url, MapiRequestType type, Class<T> resultType) {
        return create(url, type, resultType, null);
    }

    /**
     * Null values are left out of the form.
     */
    public static <T> MapiRequest<T> create(String url, MapiRequestType type, Class<T> resultType,
                                            Map<String, ?> params) {
        // Stays empty when params is null or every value is null; such a request is built with no
        // form pairs.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (params != null) {
            // Pairs follow the map's own iteration order, so a HashMap gives no fixed order.
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    // Values become text via String.valueOf; for example {"id": 5, "q": null}
                    // yields the single pair id=5.
                    pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
                }
            }
        }
        return new BasicMapiRequest<T>(url, type, resultType, pairs);
    }
}
