/*
 * Handles the outcome of a cache read for an MApi request and decides whether to answer from the
 * cache, send the request to the network, or report failure. Each decision reads and updates the
 * CacheEntry that the owner keeps in its entries map for the request, using its state (1 before
 * the network, 3 after a network failure) and the request type. Setting awaitingNetwork keeps the
 * entry in the map so the owner's network response listener can still find it. onResponse and
 * onFailure only cast the response and forward to onCacheHit and onCacheFailure.
 */
package com.baidu.tuan.businesscore.dataservice.mapi.impl;

import com.baidu.tuan.businesscore.dataservice.DataRequest;
import com.baidu.tuan.businesscore.dataservice.DataResponse;
import com.baidu.tuan.businesscore.dataservice.RequestListener;
import com.baidu.tuan.businesscore.dataservice.cache.CacheableResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;
import com.baidu.tuan.businesscore.util.LogUtil2;

import java.util.Collections;

class CacheListener implements RequestListener {

    final MApiCache owner;

    CacheListener(MApiCache owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(DataRequest request) {
    }

    @Override
    public void onProgress(DataRequest request, int progress, int total) {
    }

    /**
     * Entries in state 2 are ignored, because a network call is already in flight. The hit is
     * still recorded in cachedResponse before any staleness check.
     */
    public void onCacheHit(DataRequest request, CacheableResponse response) {
        MApiCache.CacheEntry entry = owner.entries.get(request);
        if (null == entry) {
            // doesn't come from us
            return;
        }
        // state 1: cache read before the network, 2: sent to the network, 3: cache read after the network failed
        if (entry.state != 1 && entry.state != 3) {
            return;
        }
        entry.cachedResponse = response;
        MapiRequest q = (MapiRequest) request;
        MapiResponseImpl dispatch;
        try {
            byte[] data = (byte[]) response.result();
            if (entry.state == 1 && q.requestType() == MapiRequestType.NORMAL) {
                // For NORMAL requests, a stale copy is never shown. With 300,000 ms of freshness,
                // an age of 301,000 ms, or a negative age from a clock moved back, drops the cache
                // and goes to the network without dispatching anything.
                final long freshness = 5 * 60 * 1000L;
                final long age = System.currentTimeMillis() - response.time();
                if (age < 0 || age > freshness) {
                    entry.state = 2;
                    owner.httpService().exec(q, owner.responseListener);
                    if (LogUtil2.isLoggable(3)) {
                        LogUtil2.log("mapi", "expired (cache.NORMAL) " + request.url());
                    }
                    return;
                }
            }
            if (entry.state == 1 && q.requestType() == MapiRequestType.PERSISTENT) {
                // For PERSISTENT requests, the limit is 43,200,000 ms (12 hours). A stale copy is
                // still delivered below, while a network refresh runs alongside it.
                final long freshness = 12 * 60 * 60 * 1000L;
                final long age = System.currentTimeMillis() - response.time();
                if (age < 0 || age > freshness) {
                    entry.state = 2;
                    owner.httpService().exec(q, owner.responseListener);
                    if (LogUtil2.isLoggable(3)) {
                        LogUtil2.log("mapi", "refresh (cache.PERSISTENT) " + request.url());
                    }
                    entry.awaitingNetwork = true;
                }
            }
            // If the cached bytes fail to parse, control goes to the catch block. In state 1 that
            // falls back to the network, and in state 3 it is treated as a cache failure.
            Object result = owner.parse(data, q.resultType());
            dispatch = new MapiResponseImpl(0, data, result, Collections.emptyList(), null, true);
        } catch (Exception e) {
            LogUtil2.warn("mapi", "exception when processing cached data, ignored", e);
            if (entry.state == 1) {
                entry.state = 2;
                owner.httpService().exec(q, owner.responseListener);
            } else if (entry.state == 3) {
                onCacheFailure(request, response);
            }
            return;
        }
        // RIVAL requests in state 1 always deliver the cached result and also fire a network
        // request, whatever the age of the cache.
        if (entry.state == 1 && q.requestType() == MapiRequestType.RIVAL) {
            entry.state = 2;
            owner.httpService().exec(q, owner.responseListener);
            if (LogUtil2.isLoggable(3)) {
                LogUtil2.log("mapi", "continue (cache.RIVAL) " + request.url());
            }
            entry.awaitingNetwork = true;
        }
        // The two-argument remove deletes the mapping only if it still points to this entry.
        // Entries that are awaiting the network stay in the map for the network response.
        if (!entry.awaitingNetwork) {
            owner.entries.remove(request, entry);
        }
        entry.listener.onResponse(q, dispatch);
        if (LogUtil2.isLoggable(3)) {
            LogUtil2.log("mapi", "finish (cache." + q.requestType() + ") " + request.url());
        }
    }

    @Override
    public void onResponse(DataRequest request, DataResponse response) {
        onCacheHit(request, (CacheableResponse) response);
    }

    /**
     * In state 1, a failed cache read falls back to the network. In state 3, the request has now
     * failed on both paths. State 2 is left unchanged.
     */
    public void onCacheFailure(DataRequest request, CacheableResponse response) {
        MApiCache.CacheEntry entry = owner.entries.get(request);
        if (null == entry) {
            // doesn't come from us
            return;
        }
        entry.cachedResponse = response;
        if (entry.state == 1) {
            entry.state = 2;
            owner.httpService().exec((MapiRequest) request, owner.responseListener);
            return;
        }
        // The cache also failed after a network failure, so the earlier network status, headers
        // and error are reported. response must already be set.
        if (entry.state == 3) {
            owner.entries.remove(request, entry);
            // The failure carries no body or result, only the status, headers and error of the
            // earlier network response.
            MapiResponseImpl dispatch = new MapiResponseImpl(entry.response.statusCode(), null, null,
                    entry.response.headers(), entry.response.error(), true);
            entry.listener.onFailure((MapiRequest) request, dispatch);
            if (LogUtil2.isLoggable(3)) {
                LogUtil2.log("mapi", "fail (cache.CRITICAL) " + request.url());
            }
            return;
        }
    }

    @Override
    public void onFailure(DataRequest request, DataResponse response) {
        onCacheFailure(request, (CacheableResponse) response);
    }

}
