/*
 * Helpers that replace and read headers on the request type used by the HTTP service layer.
 */
package com.baidu.tuan.core.util;

import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.http.HttpRequest;

import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpUtils {
    public static void addOrUpdateHeader(HttpRequest request, String name, String value) {
        if (request == null || TextUtils.isEmpty(name)) {
            return;
        }
        // Removes every header whose name matches exactly (case-sensitively), then appends the new
        // one; when headers() is null, the header is simply added.
        List<NameValuePair> headers = request.headers();
        if (headers != null) {
            Iterator<NameValuePair> iterator = headers.iterator();
            while (iterator.hasNext()) {
                NameValuePair val = iterator.next();
                if (name.equals(val.getName())) {
                    iterator.remove();
                }
            }
        }
        request.addHeader(name, value);
    }

    public static String getHeader(List<NameValuePair> headers, String name) {
        if (headers == null || headers.isEmpty() || TextUtils.isEmpty(name)) {
            return null;
        }
        // Scans from the end and compares names case-insensitively, so the last of several
        // same-named headers wins.
        for (int i = headers.size() - 1; i > -1; --i) {
            NameValuePair pair = headers.get(i);
            if (pair != null && name.equalsIgnoreCase(pair.getName())) {
                return pair.getValue();
            }
        }
        return null;
    }
}
