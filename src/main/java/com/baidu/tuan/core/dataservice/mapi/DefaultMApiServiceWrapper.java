/*
 * Wraps an existing DefaultMApiService and forwards each method declared here to it, so callers
 * can be handed a subclass instance that behaves as the wrapped service. The superclass is built
 * from the wrapped service's context, user agent, params creator and statistics service, read once
 * at construction. Setters also go to the wrapped service, so a later getter returns the wrapped
 * service's value, not the state built into this object's own superclass.
 */
package com.baidu.tuan.core.dataservice.mapi;

import android.content.Context;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.MApiCacheService;
import com.baidu.tuan.core.statisticsservice.StatisticsService;

public class DefaultMApiServiceWrapper extends DefaultMApiService
{
    private DefaultMApiService base;

    /**
     * baseService must be non-null, since its getters are called before the field is set.
     */
    public DefaultMApiServiceWrapper(DefaultMApiService baseService)
    {
        super(baseService.getContext(), baseService.getUserAgent(), baseService.getBasicParamsCreator(), baseService.getStatService());
        this.base = baseService;
    }

    public void abort(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler, boolean isInterrupt)
    {
        base.abort(request, handler, isInterrupt);
    }

    public void asyncTrimToCount(int count)
    {
        base.asyncTrimToCount(count);
    }

    /**
     * Synchronized on this wrapper, so it does not serialize against callers that use the wrapped
     * service directly.
     */
    public synchronized MApiCacheService cache()
    {
        return base.cache();
    }

    public synchronized void close()
    {
        base.close();
    }

    public void exec(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler)
    {
        base.exec(request, handler);
    }

    public void exec(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler, RequestInterceptor<MApiRequest, MApiResponse> interceptor)
    {
        base.exec(request, handler, interceptor);
    }

    public MApiResponse execSync(MApiRequest request)
    {
        return base.execSync(request);
    }

    public BasicParamsCreator getBasicParamsCreator()
    {
        return base.getBasicParamsCreator();
    }

    public Context getContext()
    {
        return base.getContext();
    }

    public MApiStatistics getMApiStatistics()
    {
        return base.getMApiStatistics();
    }

    public StatisticsService getStatService()
    {
        return base.getStatService();
    }

    public String getUserAgent()
    {
        return base.getUserAgent();
    }

    public void setBasicParamsCreator(BasicParamsCreator paramsCreator)
    {
        base.setBasicParamsCreator(paramsCreator);
    }

    public void setMApiStatistics(MApiStatistics statistics)
    {
        base.setMApiStatistics(statistics);
    }
}
