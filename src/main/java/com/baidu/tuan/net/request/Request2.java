/*
 * Wraps one POST request. Builder.post mutates the caller's parameter map with the common
 * parameters, signs it, adds an NA_LOGID header, chooses a form or JSON body and configures an
 * OkHttp Request.Builder. build then checks the url and copies the chosen fields into Request2.
 * Request2 keeps the Builder itself, so getRequest and getStartTime read from it. BaseCallback
 * later asks getResponseClass which type to parse the response body into.
 */
package com.baidu.tuan.net.request;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.businesscore.util.ParamsUtils;
import com.baidu.tuan.net.config.CacheControl;
import com.baidu.tuan.net.config.HttpMethod2;
import com.baidu.tuan.net.config.RequestHeaders;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.Map;
import java.util.Set;

public class Request2 {
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json");
    private final String url;
    private final HttpMethod2 method;
    private final Map<String, Object> params;
    private final Map<String, Object> headers;
    private final String body;
    private final CacheControl cacheControl;
    private final Class<?> responseClass;
    private Builder builder;

    public static class Builder {
        private Map<String, Object> headers;
        private Map<String, Object> params;
        private String url;
        private HttpMethod2 method;
        private String body;
        /**
         * Defaults to BaseResponse2 so that responses pass BaseCallback's type check; setting null
         * makes BaseCallback receive raw text and report an error.
         */
        private Class<?> responseClass = BaseResponse2.class;
        private CacheControl cacheControl;

        private RequestHeaders defaultHeaders;
        private Request.Builder requestBuilder;
        /**
         * Taken when the Builder is constructed, not when post or build runs.
         */
        private long startTime;

        public Builder() {
            requestBuilder = new Request.Builder();
            startTime = System.currentTimeMillis();
        }

        public Builder setResponseClass(Class<?> clazz) {
            this.responseClass = clazz;
            return this;
        }

        public Builder post(String url, Map<String, Object> params) {
            // An empty body selects the form-encoded path in the three-argument post.
            return post(url, params, "");
        }

        public Builder post(String url, Map<String, Object> params, String body) {
            this.url = url;
            this.body = body;
            if (TextUtils.isEmpty(this.url)) {
                throw new IllegalArgumentException("please set requestUrl first");
            }

            //创建默认头信息
            defaultHeaders = new RequestHeaders();

            // The caller's map is changed in place, and a common parameter overwrites any caller
            // key of the same name; a null map throws here.
            params.putAll(defaultHeaders.buildCommonParams());

            // Signing follows the merge, so it sees the common parameters too.
            ParamsUtils.signParams(params);

            // With sn "42" and a clock of 1000 ms, the header is "Android421000"; without sn, the
            // id is "Android" plus the time.
            String logId = generateLogId(extractSn(params));
            requestBuilder.header("NA_LOGID", logId);
            RequestBody requestBody;
            // With no body, the parameters go form-encoded in the body; with a JSON body, they
            // move to the URL query instead.
            if (TextUtils.isEmpty(this.body)) {
                requestBody = buildFormBody(params);
                requestBuilder.url(this.url);
            } else {
                requestBody = RequestBody.create(JSON_MEDIA_TYPE, body);
                String urlWithParams = appendParams(this.url, params);
                requestBuilder.url(urlWithParams);
            }
            // 设置请求 tag
            requestBuilder.tag(this.url + String.valueOf(System.currentTimeMillis()));
            requestBuilder.method(HttpMethod2.POST.getMethod(), requestBody);
            return this;
        }

        public Request2 build() {
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("please set requestUrl first");
            }
            // The result is discarded; building once makes OkHttp's own request checks run at
            // build time.
            requestBuilder.build();
            return new Request2(this);
        }
    }

    private Request2(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.params = builder.params;
        this.headers = builder.headers;
        this.body = builder.body;
        this.cacheControl = builder.cacheControl;
        this.responseClass = builder.responseClass;
        this.builder = builder;
    }

    private static String generateLogId(String sn) {
        return "Android" + sn + String.valueOf(System.currentTimeMillis());
    }

    private static String appendParams(String url, Map<String, Object> params) {
        if (null != url && null != params && !params.isEmpty()) {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            for (String key : params.keySet()) {
                // Values are turned into text by concatenation, so a null value is sent as the
                // text null.
                builder.appendQueryParameter(key, "" + params.get(key));

            }
            uri = builder.build();
            url = uri.toString();
        }
        return url;
    }

    private static RequestBody buildFormBody(Map<String, ?> params) {
        FormBody formBody = null;
        if (params == null) {
            formBody = new FormBody.Builder().build();
        } else {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (String key : params.keySet()) {
                formBuilder.add(key, String.valueOf(params.get(key)));
            }
            formBody = formBuilder.build();
        }
        return formBody;
    }

    /**
     * Returns the sn value, which must be a String or the cast throws; an absent key or empty map
     * gives an empty string.
     */
    private static String extractSn(Map<String, Object> params) {
        String returnValue = "";
        if (params == null || params.size() == 0) {
            return returnValue;
        }
        Set<String> keys = params.keySet();
        for (String key : keys) {
            if (TextUtils.equals(key, "sn")) {
                returnValue = (String) params.get(key);
                break;
            }
        }
        return returnValue;
    }

    public Request getRequest() {
        // Builds a new OkHttp Request from the shared builder on each call, so every call yields
        // the same url, header, body and tag in a separate object.
        return builder.requestBuilder.build();
    }

    public HttpUrl getRequestUrl() {
        return getRequest().url();
    }

    public Class<?> getResponseClass() {
        return responseClass;
    }

    public long getStartTime() {
        return builder.startTime;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }
}
