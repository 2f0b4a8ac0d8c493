/*
 * Builds request URLs from one of two base prefixes chosen by UrlPreType, followed by a path and
 * an optional gzip suffix. The prefixes are static and shared, and setDebug switches both between
 * the test and production settings.
 */
package com.baidu.ecom.paymodule.net;

public class UrlBuilder {

    /**
     * Each prefix can be set by a setting (a system property) whose default is the built-in one.
     */
    private static String preUrl = System.getProperty("paymodule.api-url", "https://api.service.example/");
    private static String eyeUrl = System.getProperty("paymodule.eye-url", "https://mobile.service.example/eye-web/json/");

    public static String buildUrl(String url, UrlPreType type, boolean gzip) {
        StringBuffer sb = new StringBuffer();
        switch (type) {
        case DRAPI:
            sb.append(preUrl);
            break;
        case EYE:
            sb.append(eyeUrl);
            break;
        }
        // Example: buildUrl("pay/query", DRAPI, true) gives preUrl followed by "pay/query/gzip"; a
        // null url yields only the prefix plus any suffix.
        if (url != null) {
            sb.append(url);
        }

        if (gzip) {
            sb.append("/gzip");
        }

        return sb.toString();
    }

    /**
     * Only URLs built after the call are affected, since buildUrl reads the prefixes each time it
     * runs.
     */
    public static void setDebug(boolean isTest) {
        if (isTest) {
            preUrl = System.getProperty("paymodule.test-api-url", "http://test-api.service.example:8802/");
            eyeUrl = System.getProperty("paymodule.test-eye-url", "http://test-eye.service.example:8080/eye-web/json/");

        } else {
            preUrl = System.getProperty("paymodule.api-url", "https://api.service.example/");
            eyeUrl = System.getProperty("paymodule.eye-url", "https://mobile.service.example/eye-web/json/");
        }
    }
}
