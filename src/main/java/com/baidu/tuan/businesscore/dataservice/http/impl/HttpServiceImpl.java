package com.baidu.tuan.businesscore.dataservice.http.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.tuan.businesscore.dataservice.RequestListener;
import com.baidu.tuan.businesscore.dataservice.http.HttpRequest;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Runs HTTP requests on the executor over HttpURLConnection and reports to each request's listener
 * on the main thread. An aborted request reports nothing more.
 */
public class HttpServiceImpl {

    static final int TIMEOUT_MS = 20 * 1000;

    final Context context;
    private final Executor executor;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final ConcurrentHashMap<HttpRequest, HttpTask> tasks = new ConcurrentHashMap<HttpRequest, HttpTask>();

    public HttpServiceImpl(Context context, Executor executor) {
        this.context = context;
        this.executor = executor;
    }

    public void exec(HttpRequest request, RequestListener listener) {
        HttpTask task = new HttpTask(this, request, listener);
        HttpTask old = tasks.put(request, task);
        if (old != null) {
            old.cancel(true);
        }
        executor.execute(task);
    }

    /**
     * Only the listener that started the request can abort it. With interrupt the connection is
     * closed at once; either way no further callback is made.
     */
    public void abort(HttpRequest request, RequestListener listener, boolean interrupt) {
        HttpTask task = tasks.get(request);
        if (task != null && task.listener == listener && tasks.remove(request, task)) {
            task.cancel(interrupt);
        }
    }
}
