/*
 * Adapts RequestListener events to a MapiCallback by casting, so it works only with MapiRequest
 * requests and MapiResponse responses; anything else throws ClassCastException. MApiCache builds
 * one for each CacheEntry.
 */
package com.baidu.tuan.businesscore.dataservice.mapi.impl;

import com.baidu.tuan.businesscore.dataservice.DataRequest;
import com.baidu.tuan.businesscore.dataservice.DataResponse;
import com.baidu.tuan.businesscore.dataservice.RequestListener;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

/**
 * Passes an entry's results to the MapiCallback it was started with.
 */
class CallbackListener implements RequestListener {

    final MapiCallback callback;

    CallbackListener(MapiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart(DataRequest request) {
        // MApiCache calls this directly from exec(), on the thread that started the request.
        callback.onRequestStart((MapiRequest) request);
    }

    @Override
    public void onProgress(DataRequest request, int done, int sum) {
        callback.onRequestProgress((MapiRequest) request, done, sum);
    }

    @Override
    public void onResponse(DataRequest request, DataResponse response) {
        // A null response passes the cast and reaches the callback as null.
        callback.onRequestFinish((MapiRequest) request, (MapiResponse) response);
    }

    @Override
    public void onFailure(DataRequest request, DataResponse response) {
        callback.onRequestFailed((MapiRequest) request, (MapiResponse) response);
    }
}
