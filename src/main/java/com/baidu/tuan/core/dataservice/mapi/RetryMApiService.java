/*
 * Re-executes failed requests on the inner MApiService after a fixed delay, up to a configured
 * number of retries, before reporting the failure to the caller's handler. It registers the
 * caller's handler per request and passes itself downstream as the handler. retryMap holds the
 * retries left for a request between failures; abort and a final finish clear it, and a pending
 * delayed retry is skipped once its entry is gone.
 */
package com.baidu.tuan.core.dataservice.mapi;

import android.os.Handler;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public class RetryMApiService implements MApiService, MApiRequestHandler
{
  private int interval;
  private ConcurrentHashMap<MApiRequest, RequestHandler<MApiRequest, MApiResponse>> running;
  private MApiService service;
  ConcurrentHashMap<MApiRequest, Integer> retryMap;
  private int times;

  public RetryMApiService(MApiService service, int times, int interval)
  {
    this.service = service;
    this.times = times;
    this.interval = interval;
    this.running = new ConcurrentHashMap<>();
    this.retryMap = new ConcurrentHashMap<>();
  }

  public void abort(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler, boolean isInterrupt)
  {
    // During the retry delay the handler is no longer in running, so this remove fails and nothing
    // is aborted downstream, but clearing retryMap below still cancels the pending retry.
    if (this.running.remove(request, handler))
      this.service.abort(request, this, isInterrupt);
    this.retryMap.remove(request);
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

  public void onRequestFailed(final MApiRequest request, MApiResponse response)
  {
      final RequestHandler<MApiRequest, MApiResponse> handler = running.remove(request);
      Integer curTime = retryMap.get(request);
      // Worked example with times 2: the first failure stores 1 and retries, the second stores 0
      // and retries, and the third finds 0 and reports failure, so the request runs three times in
      // all.
      if (curTime == null || curTime.intValue() > 0)
      {
          // first failure starts with the configured number of retries
          if (curTime == null)
              curTime = times;
          retryMap.put(request, curTime.intValue() - 1);
          // new Handler() binds to the Looper of the thread delivering this failure, so that
          // thread needs one, and the retry runs on it.
          Handler handler1 = new Handler();
          Runnable runnable = new Runnable() {

              public void run()
              {
                  if (!retryMap.containsKey(request))
                      return;
                  // exec puts the saved handler back into running before sending the request
                  // again.
                  exec(request, handler);
                  if (Log.isLoggable(3))
                      Log.i("mapi_retry", (new StringBuilder()).append("retry (").append(retryMap.get(request)).append(" Times Left)").toString());
              }

          };
          handler1.postDelayed(runnable, (long)interval);
      } else
      {
          if (handler != null)
              handler.onRequestFailed(request, response);
          retryMap.remove(request);
      }
  }

  public void onRequestFinish(MApiRequest request, MApiResponse response)
  {
    RequestHandler<MApiRequest, MApiResponse> handler;
    // a cached response of a RIVAL request keeps the handler registered
    if ((request.defaultCacheType() == CacheType.RIVAL) && (response.isCache()))
      handler = this.running.get(request);
    else
    {
      handler = this.running.remove(request);
      this.retryMap.remove(request);
    }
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
}
