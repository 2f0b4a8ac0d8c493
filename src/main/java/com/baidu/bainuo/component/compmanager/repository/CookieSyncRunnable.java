/*
 * Calls sync on the held cookie manager, so syncPersistentStorage can run it on its background
 * handler thread.
 */
package com.baidu.bainuo.component.compmanager.repository;

import com.baidu.tuan.core.util.BNCookieManager;

final class CookieSyncRunnable implements Runnable{
    final BNCookieManager cookieManager;

    CookieSyncRunnable(BNCookieManager cookieManager){
        this.cookieManager = cookieManager;
    }
    @Override
    public void run() {
        cookieManager.sync();
    }
}
