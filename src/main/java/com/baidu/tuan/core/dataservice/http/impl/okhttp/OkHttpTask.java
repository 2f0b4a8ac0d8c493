/*
 * Sends an HttpRequest through the ultranet OkHttpClient and turns the reply into a
 * BasicHttpResponse, copying the network layer's timing and traffic figures into the task's
 * journal along the way. execRequest builds a new client through clientBuilder and a Request
 * through requestBuilder, which picks a per-verb builder and then adds headers, a default
 * User-Agent and a priority. It runs the call synchronously, reads the whole body into memory and
 * files a DownloadRecord with NetworkMonitor. It shares journal, timer, interceptor and retryCount
 * with BaseHttpTask. Subclasses can override clientBuilder, defaultUserAgent and the
 * requestBuilder methods.
 */
package com.baidu.tuan.core.dataservice.http.impl.okhttp;

import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.dataservice.http.FormInputStream;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.HttpService;
import com.baidu.tuan.core.dataservice.http.impl.BaseHttpTask;
import com.baidu.tuan.core.dataservice.http.impl.BasicHttpResponse;
import com.baidu.tuan.core.dataservice.http.journal.Progress;
import com.baidu.tuan.core.dataservice.http.journal.Summary;
import com.baidu.tuan.core.dataservice.http.journal.Timeline;
import com.baidu.tuan.core.util.HttpHelper;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.netmonitor.NetworkMonitor;
import com.baidu.ultranet.analysis.DownloadRecord;
import com.baidu.ultranet.Headers;
import com.baidu.ultranet.HttpUrl;
import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.Protocol;
import com.baidu.ultranet.Request;
import com.baidu.ultranet.RequestBody;
import com.baidu.ultranet.Response;
import com.baidu.ultranet.ResponseBody;
import com.baidu.ultranet.extent.brotli.BrotliMonitor;
import com.baidu.ultranet.extent.log.Journal;
import com.baidu.ultranet.extent.log.Traffic;
import com.baidu.ultranet.internal.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.InputStreamEntity;

public class OkHttpTask extends BaseHttpTask {
    public OkHttpTask(HttpService service, HttpRequest req, RequestHandler<HttpRequest, HttpResponse> handler) {
        super(service, req, handler);
    }

    public OkHttpTask(HttpService service, HttpRequest req, RequestHandler<HttpRequest, HttpResponse> handler,
            RequestInterceptor<HttpRequest, HttpResponse> interceptor) {
        super(service, req, handler, interceptor);
    }

    /**
     * Called once for every execRequest, so each request gets a newly built client; override this
     * to configure timeouts, interceptors and similar settings.
     */
    protected OkHttpClient.Builder clientBuilder() {
        return new OkHttpClient.Builder();
    }

    /**
     * Returning null or an empty string means no User-Agent is added unless the request's own
     * headers carry one; subclasses override this to supply a value.
     */
    protected String defaultUserAgent() {
        return null;
    }

    /**
     * Copies each extra-info entry the network layer recorded into the summary. It does nothing if
     * either argument is null or the map is empty, and it is reached both on success and from the
     * finally block after a failure.
     */
    private void getExtraInfo(Summary summary, Journal netJournal) {
        if (summary != null && netJournal != null) {
            Map<String, String> extraInfo = netJournal.getExtraInfo();
            if (extraInfo != null && !extraInfo.isEmpty()) {
                for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
                    summary.setExtraInfo(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Converts the negotiated protocol into a short label for the summary; null gives null, and
     * any constant not listed falls back to "h11".
     */
    private String protocolAsString(Protocol p) {
        if (p == null) {
            return null;
        }

        switch (p) {
            case HTTP_1_0:
                return "h10";
            case HTTP_1_1:
                return "h11";
            case SPDY_3:
                return "spdy";
            case HTTP_2:
                return "h2";
            default:
                return "h11";
        }
    }

    @Override
    protected HttpResponse execRequest(HttpRequest req) throws IOException {
        // Tells the finally block whether the success path has already copied the extra info, so
        // it is not copied a second time.
        boolean bodyRead = false;
        ResponseBody body = null;
        InputStream input = null;
        Request request = null;
        HttpResponse resp = null;

        try {
            // just try limit 16k
            input = req.input();
            // Marks the stream only when mark is supported; otherwise the local is cleared so the
            // finally block skips reset. The request builders still read the stream through
            // req.input(). If more than 16384 bytes are read past the mark, reset can fail, and
            // that failure is swallowed below.
            if (input != null &&
                    input.markSupported()) {
                input.mark(16384);
            } else {
                input = null;
            }

            // The interceptor runs before the URL is recorded and before the Request is built, so
            // both use whatever req.url() returns after it.
            if (interceptor != null) {
                interceptor.onBeforeRequest(req, null);
            }

            req.setLastRequestUrl(req.url());

            Timeline reqTimeline = journal.timeline();
            Summary reqSummary = journal.summary();
            // Start and end times both come from the same timer, which keeps the timeline's costs
            // comparable.
            reqTimeline.setStartMillis(timer.currentTimeMillis());

            OkHttpClient.Builder builder = clientBuilder();
            OkHttpClient client = builder.build();

            // An unknown HTTP method throws here; request then stays null, so the finally block
            // collects no network extra info.
            request = requestBuilder(req).build();
            // Blocking call; an IOException from here passes through the finally block to the
            // caller, and no response object is built.
            Response resp2 = client.newCall(request).execute();
            Protocol prot = resp2.protocol();
            reqSummary.setProtocol(protocolAsString(prot));
            if (Log.isLoggable(3)) {
                Log.d("http", "protocol: " + prot + ", url: " + req.url());
            }
            Journal netJournal = request.journal();
            int code = resp2.code();
            reqSummary.setStatusCode(code);
            Headers headers = resp2.headers();
            // Non-2xx status codes are not treated as errors; they are returned in the response
            // along with whatever body the server sent.
            body = resp2.body();
            // Reads the entire body into memory. When the response was Brotli-encoded, a completed
            // read is reported to the Brotli monitor as a successful decode.
            byte[] data = body.bytes();
            if ("br".equalsIgnoreCase(resp2.header("Content-Encoding"))) {
                BrotliMonitor.getMonitor().markUnbrEverSuccess();
            }
            bodyRead = true;
            // Taken after the full body is read, and used as both the receive end and the overall
            // end time.
            long recvDoneMillis = timer.currentTimeMillis();

            // Without a network journal, only the start, receive-end and end times are set, and
            // the DNS, connect, SSL, send and TTFB fields keep their defaults.
            if (netJournal != null) {
                com.baidu.ultranet.extent.log.Timeline netReqTimeline = netJournal.timeline();

                reqTimeline.setDnsStartMillis(netReqTimeline.getDnsStartMillis());
                reqTimeline.setDnsEndMillis(netReqTimeline.getDnsEndMillis());
                reqTimeline.setConnectStartMillis(netReqTimeline.getConnectStartMillis());
                reqTimeline.setConnectEndMillis(netReqTimeline.getConnectEndMillis());
                reqTimeline.setSslStartMillis(netReqTimeline.getSslStartMillis());
                reqTimeline.setSslEndMillis(netReqTimeline.getSslEndMillis());
                reqTimeline.setSendStartMillis(netReqTimeline.getSendStartMillis());
                reqTimeline.setSendEndMillis(netReqTimeline.getSendEndMillis());
                reqTimeline.setReceiveStartMillis(netReqTimeline.getReceiveStartMillis());
                reqTimeline.setTtfbMillis(netReqTimeline.getTtfbMillis());
                getExtraInfo(reqSummary, netJournal);
            }

            reqTimeline.setReceiveEndMillis(recvDoneMillis);
            reqTimeline.setEndMillis(recvDoneMillis);

            if (netJournal != null) {
                Traffic traffic = netJournal.traffic();
                reqSummary.setRequestHeaderBytes(traffic.getRequestHeaderBytes());
                reqSummary.setRequestBodyBytes(traffic.getRequestBodyBytes());
                reqSummary.setResponseHeaderBytes(traffic.getResponseHeaderBytes());
                reqSummary.setResponseBodyBytes(traffic.getResponseBodyBytes());
                // Uses the length of the decoded bytes actually returned, while the response body
                // bytes above are the count from the wire.
                reqSummary.setResponseGunzipBodyBytes(data != null ? data.length : 0L);
                reqSummary.setRedirects(netJournal.getRedirects());
                reqSummary.setRequestRoute(netJournal.getRequestRoute());
                // Stores the network layer's retry count in the field inherited from BaseHttpTask.
                retryCount = netJournal.getRetryCount();
            }

            // Verbose-level statistics; the URL is printed as scheme, host and encoded path only,
            // so the query string is left out.
            if (Log.isLoggable(2)) {
                StringBuilder netStats = new StringBuilder();
                HttpUrl url = request.url();
                netStats.append("url: ").append(url.scheme()).append("://").append(url.host()).append(url.encodedPath())
                    .append('\n');
                netStats.append("dnscost: ").append(reqTimeline.getDnsCost()).append(", ").append("connectcost: ")
                    .append(reqTimeline.getConnectCost()).append(", ").append("sslcost: ")
                    .append(reqTimeline.getSslCost()).append(", ").append("sendcost: ")
                    .append(reqTimeline.getSendCost()).append(", ").append("ttfb: ")
                    .append(reqTimeline.getTtfbCost()).append(", ").append("recvcost: ")
                    .append(reqTimeline.getReceiveCost()).append(", ").append("reqheadersize: ")
                    .append(reqSummary.getRequestHeaderBytes()).append(", ").append("reqbodysize: ")
                    .append(reqSummary.getRequestBodyBytes()).append(", ").append("respheadersize: ")
                    .append(reqSummary.getResponseHeaderBytes()).append(", ").append("respbodysize: ")
                    .append(reqSummary.getResponseBodyBytes());
                Log.v("http_stats", netStats.toString());
            }

            // Timeline values are milliseconds and are multiplied by 1,000,000 to give
            // nanoseconds, so a receive start of 1500 ms becomes 1,500,000,000.
            DownloadRecord downloadRecord = new DownloadRecord(reqTimeline.getReceiveStartMillis() * 1000000L,
                reqTimeline.getReceiveEndMillis() * 1000000L,
                reqSummary.getResponseBodyBytes());

            NetworkMonitor.getInstance().addDownloadRecord(downloadRecord);
            // The response headers are converted into NameValuePairs for the shared HttpResponse
            // type.
            resp = new BasicHttpResponse(code, data, HttpHelper.okHeaderAsNameValuePairs(headers), null);
            return resp;
        } finally {
            // failed before the body was read: still collect what the network layer recorded
            if (!bodyRead && request != null) {
                Journal netJournal = request.journal();
                getExtraInfo(journal.summary(), netJournal);
            }

            // Rewinds the request stream to its mark so the same HttpRequest input can be read
            // again; any error from reset is ignored.
            if (input != null) {
                try {
                    input.reset();
                } catch (Exception ex) {

                }
            }

            // Closes the response body on every path; body is still null when the call failed
            // before a response arrived.
            Util.closeQuietly(body);
        }
    }

    /**
     * Sets the URL, applies the verb-specific method and body, copies the request headers, adds a
     * default User-Agent only if none was supplied, and finally sets the priority.
     */
    protected Request.Builder requestBuilder(HttpRequest req) throws IOException {
        Request.Builder builder = new Request.Builder();
        builder.url(req.url());

        String method = req.method();
        if ("GET".equals(method)) {
            builder = requestBuilderGet(req, builder);
        } else if ("POST".equals(method)) {
            builder = requestBuilderPost(req, builder);
        } else if ("PUT".equals(method)) {
            builder = requestBuilderPut(req, builder);
        } else if ("DELETE".equals(method)) {
            builder = requestBuilderDelete(req, builder);
        } else {
            throw new IllegalArgumentException("unknown http method " + req.method());
        }

        // The User-Agent match ignores case, so a header named "user-agent" also stops the default
        // from being added.
        boolean userAgentFound = false;
        if (req.headers() != null) {
            for (NameValuePair pair : req.headers()) {
                String name = pair.getName();
                if (!userAgentFound) {
                    userAgentFound = "User-Agent".equalsIgnoreCase(name);
                }

                builder.header(name, pair.getValue());
            }
        }

        if (!userAgentFound) {
            // user agent
            String agent = defaultUserAgent();
            if (!TextUtils.isEmpty(agent)) {
                builder.header("User-Agent", agent);
            }
        }

        builder.priority(requestPriority(req));

        return builder;
    }

    /**
     * Maps the request's priority onto the client's integer scale: IDLE 0, LOW 1, HIGH 3, URGENT
     * 4. A null request, a null priority or any other value gives 2.
     */
    private static int requestPriority(HttpRequest req) {
        int priority = 2;

        if (req != null &&
                req.priority() != null) {

            switch (req.priority()) {
                case IDLE:
                    priority = 0;
                    break;

                case LOW:
                    priority = 1;
                    break;

                case HIGH:
                    priority = 3;
                    break;

                case URGENT:
                    priority = 4;
                    break;
            }
        }

        return priority;
    }

    /**
     * A null builder is replaced by a new one carrying the request URL; DELETE is sent without a
     * body.
     */
    protected Request.Builder requestBuilderDelete(HttpRequest req, Request.Builder builder) throws IOException {
        return (builder == null ? new Request.Builder().url(req.url()) : builder)
            .method("DELETE", null);
    }

    /**
     * Same null-builder fallback as DELETE; GET carries no body.
     */
    protected Request.Builder requestBuilderGet(HttpRequest req, Request.Builder builder) throws IOException {
        return (builder == null ? new Request.Builder().url(req.url()) : builder)
            .method("GET", null);
    }

    /**
     * Picks the body from the request's input. A FormInputStream becomes a UTF-8 URL-encoded form.
     * Any other stream is sent raw with the request's Content-Type header. No input gives an empty
     * body of the default media type.
     */
    protected Request.Builder requestBuilderPost(HttpRequest req, Request.Builder builder) throws IOException {
        builder = builder == null ? new Request.Builder().url(req.url()) : builder;

        RequestBody body;
        InputStream input = req.input();
        if (input != null) {
            if (input instanceof FormInputStream) {
                body = new HttpEntityBody(new UrlEncodedFormEntity(((FormInputStream) input).form(), "UTF-8"), null);
            } else {
                String contentType = HttpHelper.findHeaderValue(req.headers(), "Content-Type");
                // The entity length is whatever available() reports at this moment.
                HttpEntityBody entityBody = new HttpEntityBody(new InputStreamEntity(input, input.available()), contentType);
                body = entityBody;

                // Only bodies larger than 4096 bytes are wrapped for progress reporting; for
                // example, 10000 bytes are wrapped, while exactly 4096 bytes are not.
                if (input.available() > 4 * 1024)  // 4k
                {
                    body = new ProgressRequestBody(entityBody, new ProgressRequestBody.ProgressListener() {
                        private long prevProgressTime;

                        @Override
                        public void update(long numBytes, long totalBytes) {
                            Progress progressRecord = journal.progress();
                            progressRecord.setSentBytes(numBytes);
                            progressRecord.setRequestContentLength(totalBytes);

                            // The final update, when sent bytes reach the content length, is
                            // always published. Updates before that are published only when more
                            // than 100 ms have passed since the last one. Because prevProgressTime
                            // starts at 0, the first update is published.
                            if (progressRecord.getSentBytes() >= progressRecord.getRequestContentLength()) {
                                publishProgress();
                            } else {
                                // limit 10Hz
                                long now = SystemClock.elapsedRealtime();
                                if (now - prevProgressTime > 100) {
                                    publishProgress();
                                    prevProgressTime = now;
                                }
                            }
                        }
                    });

                }
            }
        } else {
            body = RequestBody.create(HttpEntityBody.DEFAULT_MEDIA_TYPE, new byte[0]);
        }

        return builder.method("POST", body);
    }

    /**
     * Works like the POST builder but has no form branch, so a FormInputStream here is sent as a
     * raw stream with the request's Content-Type.
     */
    protected Request.Builder requestBuilderPut(HttpRequest req, Request.Builder builder) throws IOException {
        builder = builder == null ? new Request.Builder().url(req.url()) : builder;

        RequestBody body;
        InputStream input = req.input();
        if (input != null) {
            String contentType = HttpHelper.findHeaderValue(req.headers(), "Content-Type");
            HttpEntityBody entityBody = new HttpEntityBody(new InputStreamEntity(input, input.available()), contentType);
            body = entityBody;

            // Uses the same 4096-byte threshold and the same progress throttling as POST.
            if (input.available() > 4 * 1024) { // 4k
                body = new ProgressRequestBody(entityBody, new ProgressRequestBody.ProgressListener() {
                    private long prevProgressTime;

                    @Override
                    public void update(long numBytes, long totalBytes) {
                        Progress progressRecord = journal.progress();
                        progressRecord.setSentBytes(numBytes);
                        progressRecord.setRequestContentLength(totalBytes);

                        if (progressRecord.getSentBytes() >= progressRecord.getRequestContentLength()) {
                            publishProgress();
                        } else {
                            // limit 10Hz
                            long now = SystemClock.elapsedRealtime();
                            if (now - prevProgressTime > 100) {
                                publishProgress();
                                prevProgressTime = now;
                            }
                        }
                    }
                });

            }
        } else {
            body = RequestBody.create(HttpEntityBody.DEFAULT_MEDIA_TYPE, new byte[0]);
        }

        return builder.method("PUT", body);
    }
}
