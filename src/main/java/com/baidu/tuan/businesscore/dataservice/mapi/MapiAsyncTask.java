package com.baidu.tuan.businesscore.dataservice.mapi;

import com.baidu.tuan.businesscore.dataservice.DataRequest;
import com.baidu.tuan.businesscore.dataservice.DataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A screen's view of the mapi service: it remembers the requests its owner started, so that
 * cancelAll() stops them when the screen goes away. Results pass through onDataRequestFinish and
 * onDataRequestFailed, then onRequestFinish and onRequestFailed, which subclasses may extend.
 */
public class MapiAsyncTask implements MapiService {

    final Object owner;
    private final MapiService service;
    final Map<MapiRequest, MapiCallback> callbacks = new HashMap<MapiRequest, MapiCallback>();
    private final MapiCallback relay = new MapiTaskCallback(this);

    public MapiAsyncTask(Object owner, MapiService service) {
        this.owner = owner;
        this.service = service;
    }

    @Override
    public void exec(MapiRequest request, MapiCallback callback) {
        callbacks.put(request, callback);
        service.exec(request, relay);
    }

    @Override
    public void abort(MapiRequest request, MapiCallback callback, boolean interrupt) {
        if (callbacks.get(request) == callback && callbacks.remove(request) != null) {
            service.abort(request, relay, interrupt);
        }
    }

    public void cancelAll() {
        for (MapiRequest request : new ArrayList<MapiRequest>(callbacks.keySet())) {
            service.abort(request, relay, true);
        }
        callbacks.clear();
    }

    public void onDataRequestFinish(DataRequest request, DataResponse response) {
        onRequestFinish((MapiRequest) request, (MapiResponse) response);
    }

    public void onDataRequestFailed(DataRequest request, DataResponse response) {
        onRequestFailed((MapiRequest) request, (MapiResponse) response);
    }

    /**
     * A body from the cache may be followed by the network's, so the callback stays registered.
     */
    public void onRequestFinish(MapiRequest request, MapiResponse response) {
        MapiCallback callback = response != null && response.isCache()
                ? callbacks.get(request) : callbacks.remove(request);
        if (callback != null) {
            callback.onRequestFinish(request, response);
        }
    }

    public void onRequestFailed(MapiRequest request, MapiResponse response) {
        MapiCallback callback = callbacks.remove(request);
        if (callback != null) {
            callback.onRequestFailed(request, response);
        }
    }
}
