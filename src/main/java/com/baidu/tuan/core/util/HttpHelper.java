/*
 * Converts the network layer's Headers into Apache name/value pair lists and looks up a header in
 * such a list, accepting null inputs.
 */
package com.baidu.tuan.core.util;

import com.baidu.ultranet.Headers;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpHelper {
    /**
     * The value of the first header with that name (any case), or null.
     */
    public static String findHeaderValue(List<NameValuePair> headers, String name) {
        // A null list or name gives null rather than an exception; null entries in the list are
        // skipped below.
        if (headers == null || name == null) {
            return null;
        }
        for (NameValuePair pair : headers) {
            if (pair != null && name.equalsIgnoreCase(pair.getName())) {
                return pair.getValue();
            }
        }
        return null;
    }

    public static List<NameValuePair> okHeaderAsNameValuePairs(Headers headers) {
        // Keeps the header order and repeated names; null headers give an empty list.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        if (headers != null) {
            for (int i = 0, size = headers.size(); i < size; i++) {
                list.add(new BasicNameValuePair(headers.name(i), headers.value(i)));
            }
        }
        return list;
    }
}
