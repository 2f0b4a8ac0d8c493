/*
 * Runs HTTP requests through one lazily built Apache HttpClient with a pooled connection manager.
 * exec builds a Task, records it in running under its request and starts it on the executor; abort
 * and close cancel tasks and drop them from the map, and a finished task delivers its result only
 * if it still owns its map entry, so replaced or aborted requests stay silent. execSync runs a
 * handler-less Task's doInBackground on the caller's thread without touching the map. close shuts
 * the connection pool down, and the next client() call builds a fresh client.
 */
package com.baidu.tuan.core.dataservice.http.impl;

import android.content.Context;
import android.os.SystemClock;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.HttpService;
import com.baidu.tuan.core.dataservice.http.journal.Progress;
import com.baidu.tuan.core.dataservice.http.journal.Summary;
import com.baidu.tuan.core.dataservice.http.journal.Timeline;
import com.baidu.tuan.core.util.BNCookieManager;
import com.baidu.tuan.core.util.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The HTTP service over Apache HttpClient. Each request runs as a Task on the executor; its
 * callbacks come on the main thread.
 */
@SuppressWarnings("deprecation")
public class DefaultHttpService implements HttpService {
    private static final String TAG = "http";

    private final Context context;
    private final Executor executor;
    private HttpClient client;
    /**
     * Maps each in-flight request to the one task that currently answers it; a concurrent map
     * because exec, abort, close and the tasks' own callbacks all change it. A second exec of the
     * same request replaces the entry, which silences the older task.
     */
    private final Map<HttpRequest, Task> running = new ConcurrentHashMap<HttpRequest, Task>();

    /**
     * @param executor runs the tasks; null gives a pool of 2 to 6 threads
     */
    public DefaultHttpService(Context context, Executor executor) {
        this.context = context;
        // The queue is unbounded, so the pool keeps to its 2 core threads and further tasks wait
        // in line instead of growing toward 6; threads above the core would end after 60 s idle.
        this.executor = executor != null ? executor : new ThreadPoolExecutor(2, 6, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    /**
     * 30 s to connect and 30 s between reads.
     */
    protected HttpParams getDefaultHttpParams() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        // Socket buffer of 8 KiB.
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        return params;
    }

    /**
     * Built on first use and kept until close; synchronized with close so concurrent first calls
     * build only one client and building never interleaves with shutting down.
     */
    protected synchronized HttpClient client() {
        if (client == null) {
            PoolingClientConnectionManager manager = new PoolingClientConnectionManager();
            // At most 12 pooled connections in all and 6 to any one route.
            manager.setMaxTotal(12);
            manager.setDefaultMaxPerRoute(6);
            client = new DefaultHttpClient(manager, getDefaultHttpParams());
        }
        return client;
    }

    protected String readCookies(String url) {
        return BNCookieManager.getInstance(context).getCookie(url);
    }

    /**
     * Factory that both exec and execSync go through, so a subclass can supply its own Task.
     */
    protected Task createTask(HttpRequest req, RequestHandler<HttpRequest, HttpResponse> handler,
            RequestInterceptor<HttpRequest, HttpResponse> interceptor) {
        return new Task(this, req, handler, interceptor);
    }

    @Override
    public void exec(HttpRequest req, RequestHandler<HttpRequest, HttpResponse> handler) {
        exec(req, handler, null);
    }

    @Override
    public void exec(HttpRequest req, RequestHandler<HttpRequest, HttpResponse> handler,
            RequestInterceptor<HttpRequest, HttpResponse> interceptor) {
        Task task = createTask(req, handler, interceptor);
        // put returns the task it replaced; that older task keeps running, but its onPostExecute
        // finds the entry no longer its own and reports nothing.
        if (running.put(req, task) != null) {
            com.baidu.tuan.core.util.Log.w(TAG, "request exec again before it finished: " + req.url());
        }
        task.executeOnExecutor(executor);
    }

    @Override
    public void abort(HttpRequest req, RequestHandler<HttpRequest, HttpResponse> handler,
            boolean mayInterruptIfRunning) {
        Task task = running.get(req);
        // Nothing happens unless the running task was started with this very handler (compared by
        // reference), so one caller cannot cancel another caller's newer exec of the same request.
        if (task != null && task.getHandler() == handler) {
            // The two-argument remove drops the entry only if it still maps to this task, in case
            // another exec replaced it after the get.
            running.remove(req, task);
            task.cancel(mayInterruptIfRunning);
        }
    }

    /**
     * Runs on the caller's thread; no handler is told.
     */
    @Override
    public HttpResponse execSync(HttpRequest req) {
        // The task never enters running, so abort and close cannot reach it.
        return createTask(req, null, null).doInBackground();
    }

    @Override
    public synchronized void close() {
        // Every tracked task is cancelled with interruption; their onCancelled removals find
        // nothing once the map is cleared, which does no harm.
        for (Task task : running.values()) {
            task.cancel(true);
        }
        running.clear();
        if (client != null) {
            // Shutting the connection manager down closes pooled connections; clearing the field
            // makes the next client() build a new client.
            client.getConnectionManager().shutdown();
            client = null;
        }
    }

    /**
     * One request on HttpClient. The body is read whole; gzip bodies are unpacked.
     */
    public class Task extends BaseHttpTask {
        /**
         * The request being sent, set by getUriRequest.
         */
        protected HttpUriRequest request;

        public Task(HttpService http, HttpRequest req, RequestHandler<HttpRequest, HttpResponse> handler) {
            super(http, req, handler);
        }

        public Task(HttpService http, HttpRequest req, RequestHandler<HttpRequest, HttpResponse> handler,
                RequestInterceptor<HttpRequest, HttpResponse> interceptor) {
            super(http, req, handler, interceptor);
        }

        /**
         * Builds the HttpClient request of req's method and body.
         */
        protected HttpUriRequest getUriRequest() throws Exception {
            String method = req.method();
            if ("GET".equals(method)) {
                request = new HttpGet(req.url());
            } else if ("DELETE".equals(method)) {
                request = new HttpDelete(req.url());
            } else if ("POST".equals(method) || "PUT".equals(method)) {
                request = "POST".equals(method) ? new HttpPost(req.url()) : new HttpPut(req.url());
                InputStream input = req.input();
                if (input != null) {
                    // Whatever available() returns at this point is taken as the body length, both
                    // for the entity and for the journal's request content length.
                    long length = input.available();
                    journal.progress().setRequestContentLength(length);
                    InputStreamEntity entity = new InputStreamEntity(input, length);
                    // Content-Type order: the request's own header, then the form type for a
                    // FormInputStream, then application/octet-stream.
                    String type = HttpUtils.getHeader(req.headers(), "Content-Type");
                    entity.setContentType(type != null ? type
                            : (input instanceof com.baidu.tuan.core.dataservice.http.FormInputStream
                            ? "application/x-www-form-urlencoded; charset=UTF-8" : "application/octet-stream"));
                    ((HttpEntityEnclosingRequest) request).setEntity(entity);
                }
            } else {
                // Methods are matched case-sensitively, so "get" lands here and the request fails
                // with an IOException from execRequest.
                throw new IllegalArgumentException("unknown http method " + method);
            }
            return request;
        }

        @Override
        protected HttpResponse execRequest(HttpRequest req) throws IOException {
            // The body is marked so the finally block can rewind it after the send, letting the
            // same request be sent again; streams without mark support are never rewound.
            InputStream input = req.input();
            if (input != null && input.markSupported()) {
                input.mark(Integer.MAX_VALUE);
            } else {
                input = null;
            }
            try {
                if (interceptor != null) {
                    // The interceptor runs before the URL is recorded and before the HttpClient
                    // request is built, so changes it makes to the request are what gets sent; it
                    // always receives null as the response.
                    interceptor.onBeforeRequest(req, null);
                }
                // Read after the interceptor, so this is the URL actually sent.
                req.setLastRequestUrl(req.url());
                Timeline timeline = journal.timeline();
                Summary summary = journal.summary();
                timeline.setStartMillis(timer.currentTimeMillis());
                HttpUriRequest uriRequest;
                // Non-IO failures, such as the IllegalArgumentException for an unknown method, are
                // wrapped so execRequest only ever throws IOException.
                try {
                    uriRequest = getUriRequest();
                } catch (IOException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
                if (req.headers() != null) {
                    // For repeated names in req.headers() only the first is added, since
                    // containsHeader is true once it is on the request.
                    for (NameValuePair header : req.headers()) {
                        if (!uriRequest.containsHeader(header.getName())) {
                            uriRequest.addHeader(header.getName(), header.getValue());
                        }
                    }
                }
                // Asks for gzip unless the caller chose an encoding; readBody unpacks a gzip
                // answer.
                if (!uriRequest.containsHeader("Accept-Encoding")) {
                    uriRequest.addHeader("Accept-Encoding", "gzip");
                }
                com.baidu.tuan.core.dataservice.http.HttpParams params = req.httpParams();
                if (params != null) {
                    // only positive values override the client's 30 s
                    if (params.getConnectTimeout() > 0) {
                        HttpConnectionParams.setConnectionTimeout(uriRequest.getParams(), params.getConnectTimeout());
                    }
                    if (params.getReadTimeout() > 0) {
                        HttpConnectionParams.setSoTimeout(uriRequest.getParams(), params.getReadTimeout());
                    }
                }
                timeline.setSendStartMillis(timer.currentTimeMillis());
                // Blocks until the status line and headers arrive or a timeout or abort ends the
                // call.
                org.apache.http.HttpResponse response = client().execute(uriRequest);
                timeline.setTtfbMillis(timer.currentTimeMillis());
                // Receiving is counted from the moment headers are in, so receive start equals
                // TTFB.
                timeline.setReceiveStartMillis(timeline.getTtfbMillis());

                int code = response.getStatusLine().getStatusCode();
                summary.setStatusCode(code);
                summary.setProtocol(response.getProtocolVersion().toString());
                List<NameValuePair> headers = new ArrayList<NameValuePair>();
                for (Header h : response.getAllHeaders()) {
                    headers.add(new BasicNameValuePair(h.getName(), h.getValue()));
                }
                // The body is read fully for any status; the code is not checked here, so a 404
                // still returns its bytes with a null error.
                byte[] data = readBody(response.getEntity());
                long end = timer.currentTimeMillis();
                timeline.setReceiveEndMillis(end);
                timeline.setEndMillis(end);
                // Counts bytes after any gunzip, matching the array returned to the caller.
                summary.setResponseGunzipBodyBytes(data == null ? 0 : data.length);
                return new BasicHttpResponse(code, data, headers, null);
            } finally {
                // Runs after success and failure alike; a failing reset is ignored so it cannot
                // hide the result or the original exception.
                if (input != null) {
                    try {
                        input.reset();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        private byte[] readBody(HttpEntity entity) throws IOException {
            // No entity gives an empty array rather than null.
            if (entity == null) {
                return new byte[0];
            }
            Progress progress = journal.progress();
            progress.setResponseContentLength(entity.getContentLength());
            InputStream in = entity.getContent();
            try {
                Header encoding = entity.getContentEncoding();
                if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
                    in = new GZIPInputStream(in);
                }
                // Initial capacity is the Content-Length clamped to 1 KiB..1 MiB: -1 (unknown)
                // gives 1024, 500000 gives 500000, 5000000 gives 1048576; the buffer still grows
                // past it.
                ByteArrayOutputStream out = new ByteArrayOutputStream(
                        (int) Math.max(1024, Math.min(entity.getContentLength(), 1 << 20)));
                byte[] buf = new byte[4096];
                long received = 0;
                long lastPublish = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    // Checked after each read returns; a read blocked on the network ends sooner
                    // only because onCancelled aborts the request.
                    if (isCancelled()) {
                        throw new IOException("canceled");
                    }
                    out.write(buf, 0, n);
                    received += n;
                    // Counts bytes after gunzip, since in is wrapped before the loop.
                    progress.setReceivedBytes(received);
                    long now = SystemClock.elapsedRealtime();
                    // Progress is published at most about every 100 ms; lastPublish starts at 0,
                    // so the first chunk publishes at once.
                    if (now - lastPublish > 100) {
                        lastPublish = now;
                        publishProgress();
                    }
                }
                journal.summary().setResponseBodyBytes(received);
                return out.toByteArray();
            } finally {
                // Closing also closes the entity stream beneath any GZIPInputStream, which hands
                // the connection back to the pool.
                in.close();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Removes the entry only if this task still owns it, so cancelling a replaced task
            // leaves the newer one tracked.
            running.remove(req, this);
            // request stays null until getUriRequest has run; in that case there is nothing to
            // abort. Otherwise abort makes a blocked execute or read fail promptly.
            HttpUriRequest r = request;
            if (r != null) {
                r.abort();
            }
        }

        @Override
        protected void onPostExecute(HttpResponse result) {
            // a task that was aborted or replaced answers no one
            if (handler != null && running.remove(req, this)) {
                // The two-argument remove both checks and clears ownership in one step, so only
                // the task that owns the entry delivers, even when abort races with completion.
                super.onPostExecute(result);
            }
        }
    }
}
