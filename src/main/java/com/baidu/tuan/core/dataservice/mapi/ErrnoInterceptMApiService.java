/*
 * Sits between callers and another MApiService, registering each caller's handler against its
 * request and passing itself to the inner service as the handler. Callbacks coming back are routed
 * by request to the registered handler, and on failure the listener is given the response message
 * first. Start and progress look the handler up without removing it, while failure and a final
 * finish remove it, so later callbacks for that request are dropped. Synchronous execution
 * bypasses the tracking entirely.
 */
package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;

import java.util.concurrent.ConcurrentHashMap;

public class ErrnoInterceptMApiService implements MApiRequestHandler, MApiService
{
  private ErrnoInterceptMApiService.ErrnoInterceptListener listener;
  private MApiService service;
  /**
   * Keyed by request, so a second exec with an equal request replaces the earlier handler.
   */
  private ConcurrentHashMap<MApiRequest, RequestHandler<MApiRequest, MApiResponse>> running;

  public ErrnoInterceptMApiService(MApiService service, ErrnoInterceptMApiService.ErrnoInterceptListener listener)
  {
    this.service = service;
    this.listener = listener;
    this.running = new ConcurrentHashMap<>();
  }

  public void abort(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler, boolean isInterrupt)
  {
    // Only aborts downstream when the given handler is the one registered; a mismatched handler
    // leaves the request running.
    if ((request != null) && (handler != null) && this.running.remove(request, handler))
      this.service.abort(request, this, isInterrupt);
  }

  public void exec(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler)
  {
    this.running.put(request, handler);
    this.service.exec(request, this);
  }

  public void exec(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler, RequestInterceptor<MApiRequest, MApiResponse> interceptor)
  {
    this.running.put(request, handler);
    this.service.exec(request, this, interceptor);
  }

  public MApiResponse execSync(MApiRequest request)
  {
    return this.service.execSync(request);
  }

  public void onRequestFailed(MApiRequest request, MApiResponse response)
  {
    // Removing here means a failure for an unregistered or already finished request reaches
    // neither the listener nor any handler.
    RequestHandler<MApiRequest, MApiResponse> handler = this.running.remove(request);
    if (handler != null)
    {
      if (this.listener != null)
        this.listener.onErrnoIntercept(response.message());
      handler.onRequestFailed(request, response);
    }
  }

  public void onRequestFinish(MApiRequest request, MApiResponse response)
  {
    RequestHandler<MApiRequest, MApiResponse> handler;
    // a cached response of a RIVAL request keeps the handler registered
    if ((request.defaultCacheType() == CacheType.RIVAL) && (response.isCache()))
      handler = this.running.get(request);
    else
      handler = this.running.remove(request);
    if (handler != null)
      handler.onRequestFinish(request, response);
  }

  public void onRequestProgress(MApiRequest request, int count, int total)
  {
    RequestHandler<MApiRequest, MApiResponse> handler = this.running.get(request);
    if (handler != null)
      handler.onRequestProgress(request, count, total);
  }

  public void onRequestStart(MApiRequest request)
  {
    RequestHandler<MApiRequest, MApiResponse> handler = this.running.get(request);
    if (handler != null)
      handler.onRequestStart(request);
  }

  public static abstract interface ErrnoInterceptListener
  {
    /**
     * Receives the response's message before the caller's handler sees the failure.
     */
    public abstract void onErrnoIntercept(MApiMsg msg);
  }
}
