package com.baidu.tuan.business.common;

public enum ApiEnvironment {

    /**
     * 线上环境na
     */
    ONLINE_NA("http://bm.merchant.example"),

    /**
     * 线上环境na_sec
     */
    ONLINE_NA_SEC("https://bm.merchant.example"),

    /**
     * 线上环境na_dual
     */
    ONLINE_NA_DUAL("https://nbm.merchant.example"),

    /**
     * 线上环境na_http2
     */
    ONLINE_NA_HTTP2("https://nbm.merchant.example"),

    /**
     * 空环境na
     */
    OFFLINE_NA("http://10.100.81.162:8808"),

    /**
     * 空环境na_sec
     */
    OFFLINE_NA_SEC("http://10.100.81.162:8808"),

    /**
     * 空环境na_http2
     */
    OFFLINE_NA_HTTP2("http://10.100.81.162:8808");

    private String baseUrl;

    ApiEnvironment(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * The system property "api.url", when set, points every environment at that server.
     */
    public String getBaseUrl() {
        return System.getProperty("api.url", baseUrl);
    }

}
