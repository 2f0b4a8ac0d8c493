/*
 * Delivers a filter-options request's outcome to every callback waiting on a ConditionLoader,
 * holding the loader's lock. Both outcomes make two rounds over the listeners: onFinish for all,
 * then onResult or onError for all. The list is then emptied and the loader's request cleared, so
 * the next load sends a fresh request.
 */
package com.baidu.tuan.business.common.util;

import com.baidu.tuan.business.datacube.model.FilterOptionsResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;

import java.util.Iterator;

class SyncCallback extends BaseResponseCallback<FilterOptionsResponse> {
    final ConditionLoader owner;

    SyncCallback(ConditionLoader conditionLoader) {
        owner = conditionLoader;
    }

    /**
     * Every listener is told the request finished, before its result or error.
     */
    private void notifyFinish() {
        synchronized (owner.lock) {
            Iterator<ConditionLoader.ConditionCallback> i = owner.listeners.iterator();
            while (i.hasNext()) {
                ConditionLoader.ConditionCallback callback = i.next();
                callback.onFinish();
            }
        }
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response,
                          FilterOptionsResponse resContent) {
        notifyFinish();
        synchronized (owner.lock) {
            Iterator<ConditionLoader.ConditionCallback> i = owner.listeners.iterator();
            while (i.hasNext()) {
                ConditionLoader.ConditionCallback callback = i.next();
                callback.onResult(resContent);
            }
            // Each waiting callback is therefore called once per request. Callbacks registered
            // afterwards wait for a new request.
            owner.listeners.clear();
            owner.request = null;
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errMsg) {
        notifyFinish();
        synchronized (owner.lock) {
            Iterator<ConditionLoader.ConditionCallback> i = owner.listeners.iterator();
            while (i.hasNext()) {
                ConditionLoader.ConditionCallback callback = i.next();
                callback.onError(errMsg);
            }
            owner.listeners.clear();
            owner.request = null;
        }
    }
}
