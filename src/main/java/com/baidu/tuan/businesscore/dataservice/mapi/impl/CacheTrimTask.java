/*
 * A Runnable that asks the owner's cache service to trim itself using count, then logs how many
 * items were deleted.
 */
package com.baidu.tuan.businesscore.dataservice.mapi.impl;

import com.baidu.tuan.businesscore.util.LogUtil2;

class CacheTrimTask implements Runnable {

    final MApiCache cache;
    final int count;

    CacheTrimTask(MApiCache cache, int count) {
        this.cache = cache;
        this.count = count;
    }

    @Override
    public void run() {
        MApiCacheService s = cache.cacheService;
        // The declared type is already MApiCacheService, so this check fails only when the service
        // is null.
        if (s instanceof MApiCacheService) {
            int deleted = s.trim(count);
            LogUtil2.info("mapi", "trim mapi cache, deleted=" + deleted);
        }
    }

}
