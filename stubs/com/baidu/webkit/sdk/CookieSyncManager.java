// Stand-in for the browser kernel SDK (com.baidu.webkit.sdk): hands the work on to android.webkit.
package com.baidu.webkit.sdk;

import android.content.Context;

/**
 * The system cookie store keeps itself in step; sync writes it to storage.
 */
public class CookieSyncManager {
    private static CookieSyncManager instance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }

    public void startSync() {
    }

    public void stopSync() {
    }
}
