/*
 * Signs request parameters. It drops any old sign entry, sorts the rest by name, joins them as
 * name=value with '&', and stores the lower-case MD5 hex of that text under sign.
 */
package com.baidu.tuan.businesscore.util;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数签名：按参数名排序后的 name=value&... 的 MD5，放入 sign 参数
 */
public class ParamsUtils {

    public static final String SIGN = "sign";

    public static void signParams(Map<String, Object> params) {
        // Removing the old sign first keeps it out of the signed text, so re-signing the same map
        // gives the same value.
        params.remove(SIGN);
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf turns a null value into "null", and that text is what gets signed.
            sorted.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        params.put(SIGN, sign(sorted));
    }

    public static void signParams(List<NameValuePair> params) {
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        // Iterates over a copy so that removing sign pairs from params cannot break the loop.
        for (NameValuePair pair : new ArrayList<NameValuePair>(params)) {
            if (SIGN.equals(pair.getName())) {
                params.remove(pair);
            } else {
                // The TreeMap keeps only the last value for a repeated name, so duplicates are
                // signed once even though all stay in the list.
                sorted.put(pair.getName(), String.valueOf(pair.getValue()));
            }
        }
        // The new sign pair is appended at the end of the list.
        params.add(new BasicNameValuePair(SIGN, sign(sorted)));
    }

    private static String sign(TreeMap<String, String> sorted) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Example: {b=2, a=1} is signed as the MD5 of "a=1&b=2", since TreeMap sorts names in
            // String order.
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // getBytes uses the platform default charset, so non-ASCII names or values hash according
        // to that charset.
        return DensityUtil2.hash(sb.toString().getBytes());
    }
}
