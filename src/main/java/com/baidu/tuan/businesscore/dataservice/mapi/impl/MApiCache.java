/*
 * Puts a response cache in front of the HTTP service. exec() prepares the request and registers a
 * CacheEntry in entries. Depending on the request type, it then hands the request either to the
 * HTTP service with responseListener, or first to cacheService with cacheListener. One
 * "mapi-cache" HandlerThread looper drives both the cache service and the write handler, which
 * keeps cache work off the main thread. Subclasses supply the HttpServiceImpl, and parse() and
 * parseError() turn JSON bodies into results and error statuses.
 */
package com.baidu.tuan.businesscore.dataservice.mapi.impl;

import android.content.Context;
import android.os.HandlerThread;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.businesscore.dataservice.DataRequest;
import com.baidu.tuan.businesscore.dataservice.RequestListener;
import com.baidu.tuan.businesscore.dataservice.cache.CacheableResponse;
import com.baidu.tuan.businesscore.dataservice.http.HttpResponse;
import com.baidu.tuan.businesscore.dataservice.http.impl.HttpServiceImpl;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.ParamsProvider;
import com.baidu.tuan.businesscore.util.DebugConfigHelper;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.baidu.tuan.core.dataservice.mapi.gson.DoubleAdapter;
import com.baidu.tuan.core.dataservice.mapi.gson.FloatAdapter;
import com.baidu.tuan.core.dataservice.mapi.gson.IntAdapter;
import com.baidu.tuan.core.dataservice.mapi.gson.LongAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The mapi service: sends each request over the "http" service and answers from the response cache
 * as its MapiRequestType says. An entry lives in entries from exec until its last callback.
 */
public abstract class MApiCache implements MapiService {

    final Context context;
    final String userAgent;
    /**
     * Not final: setParamsProvider can swap it, and each exec() reads whichever provider is set at
     * that moment.
     */
    private ParamsProvider paramsProvider;

    final ConcurrentHashMap<DataRequest, CacheEntry> entries = new ConcurrentHashMap<DataRequest, CacheEntry>();
    final ResponseDispatcher2 responseListener = new ResponseDispatcher2(this);
    final CacheListener cacheListener = new CacheListener(this);
    final CacheWriteHandler handler;
    final MApiCacheService cacheService;

    protected MApiCache(Context context, String userAgent, ParamsProvider paramsProvider) {
        this.context = context;
        this.userAgent = userAgent;
        this.paramsProvider = paramsProvider;
        // The thread is started before its looper is taken, because getLooper() waits only on a
        // started thread.
        HandlerThread thread = new HandlerThread("mapi-cache");
        thread.start();
        this.handler = new CacheWriteHandler(this, thread.getLooper());
        this.cacheService = new MApiCacheService(context, thread.getLooper());
    }

    protected abstract HttpServiceImpl httpService();

    public void setParamsProvider(ParamsProvider paramsProvider) {
        this.paramsProvider = paramsProvider;
    }

    public MApiCacheService getCache() {
        return cacheService;
    }

    @Override
    public void exec(MapiRequest request, MapiCallback callback) {
        // One run per request object: a second exec() while the first is still in entries returns
        // at once, and its callback hears nothing.
        if (entries.containsKey(request)) {
            LogUtil2.warn("mapi", "request is running, ignored: " + request.url());
            return;
        }
        // Only BasicMapiRequest gets the common params, the sign and the headers; other
        // MapiRequest types are sent as they are.
        if (request instanceof BasicMapiRequest) {
            ((BasicMapiRequest) request).prepare(paramsProvider == null ? null : paramsProvider.getParams(), userAgent);
        }
        CacheEntry entry = new CacheEntry(request, callback);
        entries.put(request, entry);
        // onStart is called synchronously on the caller's thread, before any network or cache
        // work.
        entry.listener.onStart(request);
        MapiRequestType type = request.requestType();
        // The cache is consulted only when the debug cache switch is on and the type is neither
        // DISABLED nor CRITICAL; otherwise the request goes straight to the network.
        if (type == MapiRequestType.DISABLED || type == MapiRequestType.CRITICAL
                || !DebugConfigHelper.getInstance().isDebugCache()) {
            entry.state = 2;
            httpService().exec(request, responseListener);
        } else {
            entry.state = 1;
            cacheService.exec(request, cacheListener);
        }
    }

    /**
     * Without interrupt a request already on the network runs to its end and is then dropped
     * (RIVAL is still delivered).
     */
    @Override
    public void abort(MapiRequest request, MapiCallback callback, boolean interrupt) {
        CacheEntry entry = entries.get(request);
        if (entry == null || entry.callback != callback) {
            return;
        }
        // The flag is set in every case; with no interrupt and state 2, the entry stays in entries
        // until its network answer arrives.
        entry.cancelled = true;
        if (interrupt || entry.state != 2) {
            entries.remove(request, entry);
            // Passes responseListener because HttpServiceImpl.abort matches only the listener the
            // task was started with.
            httpService().abort(request, responseListener, interrupt);
        }
    }

    /**
     * Trims the response cache to its newest count entries, on the cache thread.
     */
    public void onTrimMemory(int count) {
        // Runs on the cache thread, after any writes posted earlier.
        handler.post(new CacheTrimTask(this, count));
    }

    private Gson gson(String json) {
        // Builds a fresh Gson on each call; one adapter instance serves both the primitive and the
        // boxed form of each number type.
        IntAdapter intAdapter = new IntAdapter();
        LongAdapter longAdapter = new LongAdapter();
        FloatAdapter floatAdapter = new FloatAdapter();
        DoubleAdapter doubleAdapter = new DoubleAdapter();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(int.class, intAdapter);
        builder.registerTypeAdapter(Integer.class, intAdapter);
        builder.registerTypeAdapter(long.class, longAdapter);
        builder.registerTypeAdapter(Long.class, longAdapter);
        builder.registerTypeAdapter(float.class, floatAdapter);
        builder.registerTypeAdapter(Float.class, floatAdapter);
        builder.registerTypeAdapter(double.class, doubleAdapter);
        builder.registerTypeAdapter(Double.class, doubleAdapter);
        // Only parse() passes the JSON, so parseError() reads code and message without the
        // exclusion.
        if (json != null) {
            builder.setExclusionStrategies(new ErrorCodeExclusionStrategy(this, json));
        }
        return builder.create();
    }

    /**
     * Parses a JSON body into the request's result type; "res" is left out when "code" is not 0.
     */
    Object parse(byte[] data, Class<?> type) throws Exception {
        String json = new String(data, "UTF-8");
        return gson(json).fromJson(json, type);
    }

    /**
     * The answer's code and message when its code is not 0, else null.
     */
    Object parseError(HttpResponse response) throws Exception {
        String json = new String((byte[]) response.result(), "UTF-8");
        BaseResponse2 status = gson(null).fromJson(json, BaseResponse2.class);
        // A body with code 5 returns its status; one with code 0 returns null.
        return status != null && status.code != 0 ? status : null;
    }

    static class CacheEntry {
        final MapiRequest request;
        final MapiCallback callback;
        /**
         * Wraps callback, so the entry's events reach it through RequestListener calls.
         */
        final RequestListener listener;
        /**
         * 1 cache read before the network, 2 on the network, 3 cache read after the network failed.
         */
        int state;
        boolean cancelled;
        long elapsedMs;
        HttpResponse response;
        CacheableResponse cachedResponse;
        byte[] body;
        boolean awaitingNetwork;

        CacheEntry(MapiRequest request, MapiCallback callback) {
            this.request = request;
            this.callback = callback;
            this.listener = new CallbackListener(callback);
        }
    }
}
