/*
 * Keeps the caller's params fixed, while prepare() rebuilds the form, the headers and the start
 * time before each send. prepare() writes the header list on the thread that calls exec, and the
 * HTTP task reads it on another thread. For that reason prepare() and headers() share the object's
 * lock.
 */
package com.baidu.tuan.businesscore.dataservice.mapi.impl;

import com.baidu.tuan.businesscore.dataservice.mapi.MapiFormInput;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;
import com.baidu.tuan.businesscore.util.ParamsUtils;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A form POST. The caller's params identify it in the cache; the common params and the sign are
 * added each time it is sent.
 */
class BasicMapiRequest<T> implements MapiRequest<T> {

    private final String url;
    private final MapiRequestType type;
    private final Class<T> resultType;
    private final List<NameValuePair> params;
    private final MapiFormInput input;
    private final List<NameValuePair> headers = new ArrayList<NameValuePair>();
    private long startTime;

    BasicMapiRequest(String url, MapiRequestType type, Class<T> resultType, List<NameValuePair> params) {
        this.url = url;
        this.type = type;
        this.resultType = resultType;
        this.params = params;
        // Until prepare() runs, the body holds only the caller's params.
        this.input = new MapiFormInput(new ArrayList<NameValuePair>(params));
    }

    /**
     * Fills the body with the caller's params, then the common ones (a common name replaces the
     * caller's), then the sign; sets the NA_LOGID and User-Agent headers and the start time.
     */
    synchronized void prepare(List<NameValuePair> common, String userAgent) {
        List<NameValuePair> all = new ArrayList<NameValuePair>(params);
        if (common != null) {
            for (NameValuePair pair : common) {
                // Walks backwards so that removing index i skips no element. For example, params
                // a=1, b=2 with common b=9, c=3 give a=1, b=9, c=3 before signing.
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (all.get(i).getName().equals(pair.getName())) {
                        all.remove(i);
                    }
                }
                all.add(pair);
            }
        }
        ParamsUtils.signParams(all);
        input.setParams(all);
        String sn = "";
        // The last sn pair wins. With sn 42 and a start time of 1000, NA_LOGID is Android421000;
        // with no sn it is Android1000.
        for (NameValuePair pair : all) {
            if ("sn".equals(pair.getName())) {
                sn = pair.getValue();
            }
        }
        startTime = System.currentTimeMillis();
        // Cleared so that a resend does not stack a second NA_LOGID or User-Agent.
        headers.clear();
        headers.add(new BasicNameValuePair("NA_LOGID", "Android" + sn + startTime));
        if (userAgent != null) {
            headers.add(new BasicNameValuePair("User-Agent", userAgent));
        }
    }

    String cacheKey() {
        // Built from the caller's params only, so the common params and the sign, which change per
        // send, never change the key. A url of /p with a=1 gives /p?a=1.
        return url + '?' + URLEncodedUtils.format(params, "UTF-8");
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public String method() {
        return "POST";
    }

    @Override
    public InputStream input() {
        return input;
    }

    @Override
    public synchronized List<NameValuePair> headers() {
        // A copy taken under the lock, so the HTTP thread never sees a list that prepare() has
        // half rebuilt.
        return new ArrayList<NameValuePair>(headers);
    }

    @Override
    public Class<T> resultType() {
        return resultType;
    }

    @Override
    public MapiRequestType requestType() {
        return type;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public String toString() {
        return "POST " + url;
    }
}
