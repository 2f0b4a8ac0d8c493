package com.baidu.ecom.paymodule.net;

public class UrlBuilder {

    private static String preUrl = "https://api.service.example/";
    private static String eyeUrl = "https://mobile.service.example/eye-web/json/";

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
        if (url != null) {
            sb.append(url);
        }

        if (gzip) {
            sb.append("/gzip");
        }

        return sb.toString();
    }

    /**
     * Changes both prefixes for the whole process; only URLs built after the call see it.
     */
    public static void setDebug(boolean isTest) {
        if (isTest) {
            preUrl = "http://test-api.service.example:8802/";
            eyeUrl = "http://test-eye.service.example:8080/eye-web/json/";

        } else {
            preUrl = "https://api.service.example/";
            eyeUrl = "https://mobile.service.example/eye-web/json/";
        }
    }
}
