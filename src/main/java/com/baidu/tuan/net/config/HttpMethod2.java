/*
 * Pairs each HTTP verb constant with the method string given to OkHttp.
 */
package com.baidu.tuan.net.config;

public enum HttpMethod2 {
    GET("GET"), POST("POST");

    private String mMethod;

    private HttpMethod2(String s) {
        mMethod = s;
    }

    public String getMethod() {
        return mMethod;
    }
}
