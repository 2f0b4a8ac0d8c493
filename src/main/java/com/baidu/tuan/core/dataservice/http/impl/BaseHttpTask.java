/*
 * Runs one HTTP request as a task whose steps MyTask invokes through the overridden hooks.
 * doInBackground calls the subclass's execRequest and turns any thrown error into a response with
 * status 0 and no result. It also makes sure the response carries this task's journal.
 * onPreExecute, onPostExecute and onProgressUpdate report start, finish or failure, and progress
 * to the handler. Progress values are read from that same journal. startTime, taken in the
 * constructor, is the base for the elapsed times written to the debug log.
 */
package com.baidu.tuan.core.dataservice.http.impl;

import android.os.SystemClock;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.dataservice.http.FormInputStream;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.HttpService;
import com.baidu.tuan.core.dataservice.http.journal.Journal;
import com.baidu.tuan.core.dataservice.http.journal.Progress;
import com.baidu.tuan.core.dataservice.http.journal.impl.JournalImpl;
import com.baidu.tuan.core.util.HttpUtils;
import com.baidu.tuan.core.util.LocalTime;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.MyTask;
import com.baidu.tuan.core.util.Profiler;
import com.baidu.ultranet.extent.brotli.BrotliMonitor;
import com.baidu.ultranet.extent.brotli.UnbrotliException;

import java.io.IOException;

/**
 * Base class for HTTP task.
 */
public abstract class BaseHttpTask extends MyTask<Void, Void, HttpResponse> {
    private final static String TAG = "http";

    protected final HttpService http;
    protected final HttpRequest req;
    protected final RequestHandler<HttpRequest, HttpResponse> handler;
    protected final RequestInterceptor<HttpRequest, HttpResponse> interceptor;
    public final Journal journal;
    protected final LocalTime timer;
    /**
     * Stamped once in the constructor from elapsedRealtime, so logged elapse includes any time
     * spent queued before doInBackground ran.
     */
    protected volatile long startTime;
    public volatile int retryCount;

    public BaseHttpTask(HttpService http, HttpRequest req, RequestHandler<HttpRequest, HttpResponse> handler) {
        this(http, req, handler, null);
    }

    public BaseHttpTask(HttpService http, HttpRequest req, RequestHandler<HttpRequest, HttpResponse> handler,
            RequestInterceptor<HttpRequest, HttpResponse> interceptor) {
        super();
        this.http = http;
        this.req = req;
        this.handler = handler;
        this.interceptor = interceptor;
        journal = new JournalImpl();
        timer = new LocalTime();
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public HttpResponse doInBackground(Void... params) {
        if (Profiler.sEnable) {
            Profiler.beginSection("HttpTask.doInBackground " + Profiler.shortName(req));
        }

        HttpResponse resp = null;
        try {
            // 在执行请求
            resp = execRequest(req);
            // Reaching this line with a br response means decoding finished without
            // UnbrotliException, so success is recorded in the journal summary.
            if ("br".equalsIgnoreCase(HttpUtils.getHeader(resp.headers(), "Content-Encoding"))) {
                // 响应为br编码，记录解码成功
                journal.summary().setExtraInfo("unbrotliSuccess", "1");
            }
        } catch (UnbrotliException e) {
            // 返回结果
            resp = new BasicHttpResponse(0, null, null, e);
            // 加入统计
            BrotliMonitor.getMonitor().incrementFailCount();
        } catch (Throwable e) {
            // 返回结果
            resp = new BasicHttpResponse(0, null, null, e);
        } finally {
            if (Profiler.sEnable) {
                Profiler.endSection("HttpTask.doInBackground " + Profiler.shortName(req));
            }
        }

        // Both catches assign resp, so it is non-null here. This guarantees callers a journal even
        // when the subclass returned a response without one.
        if (resp.journal() == null) {
            resp.setJournal(journal);
        }

        return resp;
    }

    /**
     * Subclasses perform the actual request; anything thrown, not only IOException, becomes a
     * status-0 response in doInBackground.
     */
    protected abstract HttpResponse execRequest(HttpRequest request) throws IOException;

    public RequestHandler<HttpRequest, HttpResponse> getHandler() {
        return handler;
    }

    protected boolean isLoggable() {
        return Log.isLoggable(3);
    }

    @Override
    protected void onCancelled() {
        // No response exists on cancel, so the status code comes from the journal summary rather
        // than from a result.
        if (isLoggable()) {
            long elapse = SystemClock.elapsedRealtime() - startTime;
            StringBuilder sb = new StringBuilder();
            sb.append("abort (");
            sb.append(req.method()).append(',');
            sb.append(journal.summary().getStatusCode()).append(',');
            sb.append(elapse).append("ms").append(") ");
            sb.append(req.url());
            Log.d(TAG, sb.toString());

            if (req.input() instanceof FormInputStream) {
                Log.d(TAG, "    " + ((FormInputStream) req.input()).toString());
            }
        }
    }

    @Override
    protected void onPostExecute(HttpResponse result) {
        // Success is judged only by a non-null result(), not by statusCode. A 500 response that
        // carries a result still goes to onRequestFinish, and an exception response always goes to
        // onRequestFailed.
        if (result.result() != null) {
            handler.onRequestFinish(req, result);
        } else {
            handler.onRequestFailed(req, result);
        }

        if (isLoggable()) {
            long elapse = SystemClock.elapsedRealtime() - startTime;
            StringBuilder sb = new StringBuilder();
            if (result.result() != null) {
                sb.append("finish (");
            } else {
                sb.append("fail (");
            }
            sb.append(req.method()).append(',');
            sb.append(result.statusCode()).append(',');
            sb.append(elapse).append("ms").append(") ");
            sb.append(req.url());
            Log.d(TAG, sb.toString());

            if (req.input() instanceof FormInputStream) {
                Log.d(TAG, "    " + ((FormInputStream) req.input()).toString());
            }

            if (result.result() == null) {
                Log.d(TAG, "    " + result.error());
            }
        }
    }

    @Override
    protected void onPreExecute() {
        if (Profiler.sEnable) {
            Profiler.milestone("HttpTask.onPreExecute " + Profiler.shortName(req));
        }
        handler.onRequestStart(req);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        // A task run by execSync has no handler to tell.
        if (handler == null) {
            return;
        }
        Progress progress = journal.progress();
        int total = 0;

        // Any received bytes mean the response phase. For example, 512 received of a 2048-byte
        // length logs 25% and reports (512, 2048). Otherwise upload progress is reported the same
        // way.
        if (progress.getReceivedBytes() > 0) {
            total = (int) progress.getResponseContentLength();
            // A length of zero or less, such as an unknown size, produces no callback and avoids
            // dividing by zero.
            if (total > 0) {
                if (Log.isLoggable(3)) {
                    Log.d(TAG, "receive progress (" + (int) (progress.getReceivedBytes() * 100.0f / total) + "%) "
                            + req.url());
                }
                handler.onRequestProgress(req, (int) progress.getReceivedBytes(), total);
            }
        } else {
            total = (int) progress.getRequestContentLength();
            if (total > 0) {
                if (Log.isLoggable(3)) {
                    Log.d(TAG,
                            "send progress (" + (int) (progress.getSentBytes() * 100.0f / total) + "%) " + req.url());
                }
                handler.onRequestProgress(req, (int) progress.getSentBytes(), total);
            }
        }
    }

    public HttpRequest request() {
        return req;
    }

    @Override
    public String toString() {
        return req.priority() + " " + req.url();
    }
}
