/*
 * Trims the cache service on a new background thread when its container is destroyed, then clears
 * the provider's listenerRegisted flag. Clearing the flag lets the next exec or execSync on
 * LocalStorageprovider register the listener again.
 */
package com.baidu.bainuo.component.provider.localstorage;

import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.service.CompCacheService;
import com.baidu.bainuo.component.service.ServiceManager;

class StorageLifeCycleListener extends HybridContainer.DefaultLifeCycleListener {
    final LocalStorageprovider provider;
    StorageLifeCycleListener(LocalStorageprovider storageProvider) {
        provider = storageProvider;
    }

    @Override
    public void onDestroy() {
        //在新线程中整理缓存
        new Thread(new Runnable() {
            @Override
            public void run() {
                CompCacheService compCacheService = ServiceManager.instance().cacheService();
                // The cache service may be missing, in which case trimming is skipped.
                if (compCacheService != null) {
                    compCacheService.trim();
                }
            }
        }).start();

        // This is cleared as soon as the thread starts, before the trim finishes.
        provider.listenerRegisted = false;
        super.onDestroy();
    }
}
