// Stand-in for the browser kernel SDK (com.baidu.webkit.sdk): hands the work on to android.webkit.
package com.baidu.webkit.sdk;

public class CookieManager {
    private static CookieManager instance;

    private final android.webkit.CookieManager cookieManager;

    private CookieManager(android.webkit.CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    public static synchronized CookieManager getInstance() {
        if (instance == null) {
            instance = new CookieManager(android.webkit.CookieManager.getInstance());
        }
        return instance;
    }

    public String getCookie(String url) {
        return cookieManager.getCookie(url);
    }

    public void setCookie(String url, String value) {
        cookieManager.setCookie(url, value);
    }

    public void setAcceptCookie(boolean accept) {
        cookieManager.setAcceptCookie(accept);
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        cookieManager.setAcceptThirdPartyCookies(webView, accept);
    }

    public void removeAllCookie() {
        cookieManager.removeAllCookies(null);
    }

    public void removeSessionCookie() {
        cookieManager.removeSessionCookies(null);
    }

    @SuppressWarnings("deprecation")
    public void removeExpiredCookie() {
        cookieManager.removeExpiredCookie();
    }
}
