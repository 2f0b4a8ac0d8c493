/*
 * Runs HTTP requests through the ultranet client, either queued through a Dispatcher or
 * synchronously on the caller's thread. exec wraps the request in a Task and enqueues it. Each
 * Task builds its client from the shared sBaseClient, adding the DNS resolver, a lazily created
 * disk cache, per-request timeouts and a proxy, and it reports back to the dispatcher when it is
 * cancelled or completes. abort goes to the dispatcher's cancel, so it only reaches tasks that
 * exec queued.
 */
package com.baidu.tuan.core.dataservice.http.impl.okhttp;

import android.content.Context;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.dataservice.http.HttpParams;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.HttpService;
import com.baidu.tuan.core.dataservice.http.NetworkInfoHelper;
import com.baidu.tuan.core.util.BNCookieManager;
import com.baidu.ultranet.Cache;
import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.internal.tls.OkHostnameVerifier;

import java.io.File;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

public class OkHttpService implements HttpService {

    private static final String TAG = "http";
    private static final HostnameVerifier OK_HOSTNAME_VERIFIER
            = new DNSProxyCompatHostnameVerifier(OkHostnameVerifier.INSTANCE);
    protected final NetworkInfoHelper networkInfo;

    /**
     * Shared by every service instance; per-request clients are derived from it with newBuilder,
     * and its 30-second timeouts apply unless HttpParams gives positive values.
     */
    protected static final OkHttpClient sBaseClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Context context;
    private Dispatcher dispatcher;

    protected Cache cache;
    protected boolean cacheInitFail = false;


    public OkHttpService(Context context) {
        this(context, new HttpDispatcher());
    }
    
    public OkHttpService(Context context, Dispatcher dispatcher) {
    	this.context = context;
    	this.dispatcher = dispatcher != null ? dispatcher : new HttpDispatcher();
        this.networkInfo = new NetworkInfoHelper(this.context);
    }

    @Override
    public void abort(HttpRequest req, RequestHandler<HttpRequest, HttpResponse> handler, boolean mayInterruptIfRunning) {
    	this.dispatcher.cancel(req, handler, mayInterruptIfRunning);
    }

    protected OkHttpClient.Builder baseClientBuilder() {
        return sBaseClient.newBuilder();
    }

    @Override
    public synchronized void close() {
        if (sBaseClient != null) {
            // Because sBaseClient is static, this acts on its dispatcher for every OkHttpService
            // instance, not just this one.
            sBaseClient.dispatcher().cancelAll();
        }
    }
    
    protected Task createTask(HttpRequest req,
    		RequestHandler<HttpRequest, HttpResponse> handler, RequestInterceptor<HttpRequest, HttpResponse> interceptor) {
    	return new Task(this, req, handler, interceptor);
    }

    public void exec(HttpRequest req, RequestHandler<HttpRequest, HttpResponse> handler) {
    	this.exec(req, handler, null);
    }
    
    public void exec(HttpRequest req, RequestHandler<HttpRequest, HttpResponse> handler,
    		RequestInterceptor<HttpRequest, HttpResponse> interceptor) {
    	Task task = this.createTask(req, handler, interceptor);
    	this.dispatcher.enqueue(task);
    }
    
    @Override
    public HttpResponse execSync(HttpRequest req) {
    	// No handler and no dispatcher: doInBackground runs on the calling thread, and the task
    	// never counts toward runningTasks.
    	Task task = this.createTask(req, null, null);
    	return task.doInBackground();
    }

    protected Cache getCache() {
        // cacheInitFail stops retries after one failure, so later calls return null and tasks
        // build clients without a cache.
        if (cache == null && !cacheInitFail) {
            try {
                File dir = new File(this.context.getCacheDir(), "ultranet");
                // A plain file named ultranet in the cache directory is deleted so that mkdirs can
                // create the directory in its place.
                if (dir.exists() && dir.isFile()) {
                    dir.delete();
                }
                dir.mkdirs();
                // The limit is 10 * 1024 * 1024 = 10,485,760 bytes.
                cache = new Cache(dir, 10 * 1024 * 1024);
            } catch (Throwable e) {
                e.printStackTrace();
                cacheInitFail = true;
            }
        }
        return cache;
    }

    public NetworkInfoHelper networkInfo() {
        return this.networkInfo;
    }

    protected String readCookies(String url) {
        return BNCookieManager.getInstance(this.context).getCookie(url);
    }

    public class Task extends OkHttpTask {

        public Task(HttpService service, HttpRequest req,
                RequestHandler<HttpRequest, HttpResponse> handler) {
        	super(service, req, handler);
        }

        public Task(HttpService service, HttpRequest req,
                RequestHandler<HttpRequest, HttpResponse> handler, RequestInterceptor<HttpRequest, HttpResponse> interceptor) {
        	super(service, req, handler, interceptor);
        }
        
        @Override
        protected OkHttpClient.Builder clientBuilder() {
        	OkHttpClient.Builder builder = sBaseClient.newBuilder();
        	builder.dns(OkHttpDns.getInstance(context));
            Cache cache = getCache();
            if (cache != null) {
                builder.cache(cache);
            }

    		HttpParams params = req.httpParams();
    		if (params != null) {
                int connectTimeout = params.getConnectTimeout();
                int readTimeout = params.getReadTimeout();
                // Values are milliseconds and only positive ones override, e.g. 5000 gives a
                // 5-second connect timeout while 0 keeps the base 30 seconds.
                if (connectTimeout > 0) {
                	builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
                }
                if (readTimeout > 0) {
                	builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
                }
            }
            Proxy proxy = networkInfo.getWapCompatProxy();
            if(proxy != null) {
            	builder.proxy(proxy);
            }
        	return builder;
        }
        
        @Override
        protected void onCancelled() {
        	super.onCancelled();
        	// Frees the dispatcher slot so waiting tasks can be promoted; if abort already removed
        	// the task, finished still promotes but returns false.
        	OkHttpService.this.dispatcher.finished(this);
        }

        @Override
        protected void onPostExecute(HttpResponse response) {
        	// If the dispatcher no longer lists this task as running, for instance after abort,
        	// the response is not passed on.
        	if (OkHttpService.this.dispatcher.finished(this)) {
        		super.onPostExecute(response);
        	}
        }
    }
}
