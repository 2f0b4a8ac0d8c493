package com.baidu.tuan.businesslib.app;

import android.content.Context;

import com.baidu.tuan.businesscore.dataservice.http.impl.HttpServiceImpl;
import com.baidu.tuan.businesscore.dataservice.mapi.ParamsProvider;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MApiCache;

/**
 * The mapi service of the registry; it sends its requests through the registry's "http" service.
 */
class MapiCacheImpl extends MApiCache {

    final ServiceManager serviceManager;

    MapiCacheImpl(ServiceManager serviceManager, Context context, String userAgent, ParamsProvider paramsProvider) {
        super(context, userAgent, paramsProvider);
        this.serviceManager = serviceManager;
    }

    @Override
    protected HttpServiceImpl httpService() {
        return (HttpServiceImpl) serviceManager.getService("http");
    }
}
