package com.baidu.tuan.core.util;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Request signing. A parameter list is signed with the MD5 of its url-encoded form, sorted by
 * name; the dynamic token pairs a fresh nonce (NResult) with the MD5 of the form and that nonce
 * (Nsign). Signatures with per-customer keys and webp urls need the native tool's keys; without
 * the native library they cannot be made and come back null.
 */
public class SignTool {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile String result;

    /**
     * Adds the signature of params under "sign".
     */
    public static void sign(List<NameValuePair> params) {
        sign(params, "sign");
    }

    /**
     * Replaces any parameter named key with the signature of the others.
     */
    public static void sign(List<NameValuePair> params, String key) {
        if (params == null || key == null) {
            return;
        }
        Iterator<NameValuePair> it = params.iterator();
        while (it.hasNext()) {
            if (key.equals(it.next().getName())) {
                it.remove();
            }
        }
        params.add(new BasicNameValuePair(key, MD5Tool.md5(utf8(sortedForm(params)))));
    }

    /**
     * Makes a new nonce for the next dynamicSign.
     */
    public static synchronized void initDynamicToken() {
        byte[] nonce = new byte[8];
        RANDOM.nextBytes(nonce);
        result = (System.currentTimeMillis() / 1000) + "_" + MD5Tool.md5(nonce).substring(0, 16);
    }

    public static String getResult() {
        return result;
    }

    public static String dynamicSign(List<NameValuePair> params) {
        String token = result;
        if (token == null || params == null) {
            return null;
        }
        return MD5Tool.md5(utf8(sortedForm(params) + "&" + token));
    }

    /**
     * Signs source with the key of customerId, through the native tool.
     */
    public static String sign(String source, int customerId) {
        if (source == null || !NativeTool.loaded) {
            return null;
        }
        return NativeTool.ne(utf8(source), customerId);
    }

    /**
     * The signature of a webp conversion url, through the native tool.
     */
    public static String webp(String url, String timestamp) {
        if (url == null || timestamp == null || !NativeTool.loaded) {
            return null;
        }
        return NativeTool.webp(utf8(url), utf8(timestamp));
    }

    private static String sortedForm(List<NameValuePair> params) {
        List<NameValuePair> sorted = new ArrayList<NameValuePair>(params);
        Collections.sort(sorted, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair a, NameValuePair b) {
                return String.valueOf(a.getName()).compareTo(String.valueOf(b.getName()));
            }
        });
        return URLEncodedUtils.format(sorted, "UTF-8");
    }

    private static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }
}
