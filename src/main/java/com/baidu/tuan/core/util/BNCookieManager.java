/*
 * A process-wide cookie facade. getInstance creates one DefaultCookieManager under the class lock
 * on its first call and returns that same instance on every later call, whatever Context is
 * passed. DefaultCookieManager forwards each call to the platform CookieManager. The exceptions
 * are startSync and stopSync, which go to the CookieSyncManager created in its constructor, and
 * sync, which calls CookieManager.flush.
 */
package com.baidu.tuan.core.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * The cookie store shared by the web views and the HTTP services. getInstance gives a
 * DefaultCookieManager over Android's CookieManager; other processes use their own subclasses.
 */
public abstract class BNCookieManager {
    /**
     * Null until the first getInstance call; nothing in this class resets it.
     */
    private static BNCookieManager sInstance;

    public static synchronized BNCookieManager getInstance(Context context) {
        if (sInstance == null) {
            // Prefers the application context so the singleton does not hold on to an Activity,
            // and falls back to the given context when that is null.
            sInstance = new DefaultCookieManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public abstract boolean acceptCookie();

    public abstract String getCookie(String url);

    public abstract boolean hasCookies();

    public abstract void removeAllCookie();

    public abstract void removeExpiredCookie();

    public abstract void removeSessionCookie();

    public abstract void setAcceptCookie(boolean accept);

    public abstract void setCookie(String url, String value);

    public abstract void startSync();

    public abstract void stopSync();

    /**
     * Writes the cookies held in memory to storage.
     */
    public abstract void sync();

    /**
     * Android's CookieManager.
     */
    @SuppressWarnings("deprecation")
    public static class DefaultCookieManager extends BNCookieManager {
        private final CookieManager cookieManager;
        private final CookieSyncManager syncManager;

        public DefaultCookieManager(Context context) {
            // createInstance sets up the sync manager that startSync and stopSync use later.
            syncManager = CookieSyncManager.createInstance(context);
            cookieManager = CookieManager.getInstance();
        }

        @Override
        public boolean acceptCookie() {
            return cookieManager.acceptCookie();
        }

        @Override
        public String getCookie(String url) {
            return cookieManager.getCookie(url);
        }

        @Override
        public boolean hasCookies() {
            return cookieManager.hasCookies();
        }

        @Override
        public void removeAllCookie() {
            cookieManager.removeAllCookie();
        }

        @Override
        public void removeExpiredCookie() {
            cookieManager.removeExpiredCookie();
        }

        @Override
        public void removeSessionCookie() {
            cookieManager.removeSessionCookie();
        }

        @Override
        public void setAcceptCookie(boolean accept) {
            cookieManager.setAcceptCookie(accept);
        }

        @Override
        public void setCookie(String url, String value) {
            cookieManager.setCookie(url, value);
        }

        @Override
        public void startSync() {
            syncManager.startSync();
        }

        @Override
        public void stopSync() {
            syncManager.stopSync();
        }

        @Override
        public void sync() {
            // Flushes through CookieManager rather than through the sync manager.
            cookieManager.flush();
        }
    }
}
