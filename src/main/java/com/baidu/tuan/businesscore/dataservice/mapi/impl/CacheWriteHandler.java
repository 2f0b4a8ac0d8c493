/*
 * A Handler running on the given looper that writes each CacheEntry passed as msg.obj into the
 * owner's cache, stamped with the current time.
 */
package com.baidu.tuan.businesscore.dataservice.mapi.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CacheWriteHandler extends Handler {

    final MApiCache owner;

    CacheWriteHandler(MApiCache owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        MApiCache.CacheEntry entry = (MApiCache.CacheEntry) msg.obj;
        // An entry with no body writes nothing, so earlier cached data is kept.
        if (entry.body != null) {
            owner.getCache().put(entry.request, entry.body, System.currentTimeMillis());
        }
    }

}
