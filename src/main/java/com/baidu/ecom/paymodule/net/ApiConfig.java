/*
 * Describes one API endpoint: the URL to call, the class its response body is parsed into, and
 * whether the request and response are gzip-compressed. The two-argument constructor turns both
 * gzip flags off.
 */
package com.baidu.ecom.paymodule.net;

public class ApiConfig {
    private String url;
    private Class responseCls;
    private boolean requestGzip = false;
    private boolean responseGzip = false;

    public ApiConfig(String url, Class cls) {
        this(url, cls, false, false);
    }

    public ApiConfig(String url, Class cls, boolean requestGzip, boolean responseGzip) {
        this.url = url;
        this.responseCls = cls;
        this.requestGzip = requestGzip;
        this.responseGzip = responseGzip;
    }

    public Class getResponseClass() {
        return responseCls;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRequestGzip() {
        return requestGzip;
    }

    public boolean isResponseGzip() {
        return responseGzip;
    }
}
