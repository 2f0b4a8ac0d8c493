/*
 * Creates each named service on first request and returns the same instance afterwards. "http"
 * yields an HttpServiceImpl with its own thread pool, "mapi" a MapiCacheImpl, "mapi_cache" that
 * service's cache, and "mapi_debug" a ServiceConfig holder. getService and trimCache are
 * synchronized on the manager, so each service is built once even with concurrent callers.
 */
package com.baidu.tuan.businesslib.app;

import android.content.Context;

import com.baidu.tuan.businesscore.dataservice.http.impl.HttpServiceImpl;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MApiCache;
import com.baidu.tuan.businesscore.util.LogUtil2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 按名称延迟创建并缓存服务对象
 */
public class ServiceManager {

    protected final Context context;
    private HttpServiceImpl httpService;
    private MApiCache mapiService;
    ServiceConfig debugConfig;

    public ServiceManager(Context context) {
        this.context = context;
    }

    /**
     * Protected factory that a subclass can override; AppDebugFlags supplies the options and
     * decides whether a NullParamsProvider or null is passed.
     */
    protected MApiCache createMapiService() {
        NullParamsProvider paramsProvider = null;
        if (AppDebugFlags.isDebug()) {
            paramsProvider = new NullParamsProvider(this);
        }
        return new MapiCacheImpl(this, this.context, AppDebugFlags.getMapiOptions(), paramsProvider);
    }

    public synchronized Object getService(String service) {
        Object obj = null;
        if ("http".equals(service)) {
            if (this.httpService == null) {
                // With an unbounded LinkedBlockingQueue the executor queues extra tasks rather
                // than growing past its two core threads.
                ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 6, 60, TimeUnit.SECONDS, new LinkedBlockingQueue());
                this.httpService = new HttpServiceImpl(this.context, executor);
            }
            obj = this.httpService;
        } else if ("mapi".equals(service)) {
            if (this.mapiService == null) {
                this.mapiService = createMapiService();
            }
            obj = this.mapiService;
        } else if ("mapi_cache".equals(service)) {
            // Builds the mapi service first if needed; the nested synchronized call works because
            // the lock is reentrant.
            if (this.mapiService == null) {
                getService("mapi");
            }
            obj = this.mapiService.getCache();
        } else if ("mapi_debug".equals(service)) {
            if (this.debugConfig == null) {
                this.debugConfig = new ServiceConfig();
            }
            obj = this.debugConfig;
        } else {
            // Unknown names are logged and answered with null, so callers must check the result.
            LogUtil2.warn("unknown service \"" + service + '\"');
        }
        return obj;
    }

    /**
     * 释放内存
     */
    public synchronized void trimCache() {
        // Does nothing if the mapi service was never requested.
        if (this.mapiService != null) {
            this.mapiService.onTrimMemory(160);
        }
    }

    private static class ServiceConfig {

        private static final String[] hosts = new String[]{"http://api.example"};
        String baseUrl = hosts[0];
        boolean enabled;
        long expireTime;
        int mode;
        String ticket;
        String cookie;
        private int retryCount = -1;

    }
}
