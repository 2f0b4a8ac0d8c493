/*
 * Each exec creates a Session and maps the request to it in sessions, and that mapping is what
 * marks the request as running. After prepare, the cache type picks a path: a cache lookup whose
 * answer goes to onCacheResult, or straight to sendNetwork, whose HTTP callbacks come back through
 * the one shared NetworkHandler into onNetworkResult. Parsing runs on WORKER and each answer is
 * posted to the main thread, where it is dropped unless the request still maps to the same
 * Session, so abort and close silence pending work. A final answer removes the mapping, while
 * execSync and prefetches run without any session.
 */
package com.baidu.tuan.core.dataservice.mapi.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.HttpServiceConfig;
import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.dataservice.cache.CacheResponse;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.HttpService;
import com.baidu.tuan.core.dataservice.http.impl.DefaultHttpService;
import com.baidu.tuan.core.dataservice.http.impl.okhttp.OkHttpService;
import com.baidu.tuan.core.dataservice.http.ssl.HttpsFallbackHolder;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiResultParser;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.MApiStatistics;
import com.baidu.tuan.core.dataservice.mapi.gson.FloatAdapter;
import com.baidu.tuan.core.dataservice.mapi.gson.IntAdapter;
import com.baidu.tuan.core.dataservice.mapi.gson.LongAdapter;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.DNSProxyManager;
import com.baidu.tuan.core.util.HttpUtils;
import com.baidu.tuan.core.util.Log;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;

/**
 * Runs mapi requests: adds the basic params and the sign, answers from the response cache as the
 * request's cache type says, sends the request through the HTTP service, parses the body into the
 * request's result class, asks getErrorMsg whether the server reported an error, and reports
 * each finished session to the statistics. Callbacks run on the main thread.
 */
public class DefaultMApiService implements MApiService {
    private static final String TAG = "mapi";
    /**
     * 5 * 60 * 1000 = 300000 ms; onCacheResult uses this window for every cache type except
     * PERSISTENT, so PREDICT gets it too.
     */
    private static final long NORMAL_EXPIRE = 5 * 60 * 1000L;
    /**
     * 12 * 60 * 60 * 1000 = 43200000 ms, used only for PERSISTENT.
     */
    private static final long PERSISTENT_EXPIRE = 12 * 60 * 60 * 1000L;

    /**
     * Parsing and statistics run here, off the main thread.
     */
    private static final ExecutorService WORKER = new ThreadPoolExecutor(1, 2, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * Next-page prefetches run here, so that their network calls do not hold up WORKER.
     */
    private static final ExecutorService PREFETCH = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    private final Context context;
    /**
     * prepare adds this as the User-Agent header when it is non-empty and the request has none.
     */
    private final String userAgent;
    /**
     * Read on every prepare, so a later setBasicParamsCreator affects only requests prepared after
     * it.
     */
    private BasicParamsCreator basicParamsCreator;
    /**
     * report sends nothing unless both this and mapiStatistics are set.
     */
    private final StatisticsService statService;
    private MApiStatistics mapiStatistics;
    /**
     * Created lazily by http(); close() closes it but keeps the reference.
     */
    private HttpService http;
    /**
     * Created lazily by cache(); close() sets it back to null so that the next cache() opens a new
     * one.
     */
    private MApiCacheService cache;
    private final Gson gson;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by the request; a request counts as running while it is mapped. Every later step
     * compares the mapped Session by identity, so a stale step finds a different or missing
     * Session and stops. A ConcurrentHashMap lets callbacks on other threads read it.
     */
    private final Map<Request, Session> sessions = new ConcurrentHashMap<Request, Session>();
    /**
     * One handler serves all sessions and finds each session by looking its request up in
     * sessions, so callbacks for removed requests are ignored.
     */
    private final NetworkHandler networkHandler = new NetworkHandler();

    public DefaultMApiService(Context context, String userAgent, BasicParamsCreator basicParamsCreator,
            StatisticsService statService) {
        this.context = context;
        this.userAgent = userAgent;
        this.basicParamsCreator = basicParamsCreator;
        this.statService = statService;
        // The custom adapters are registered for both the primitive and the boxed form of int,
        // long and float, so fields of either kind parse through them.
        this.gson = new GsonBuilder()
                .registerTypeAdapter(int.class, new IntAdapter())
                .registerTypeAdapter(Integer.class, new IntAdapter())
                .registerTypeAdapter(long.class, new LongAdapter())
                .registerTypeAdapter(Long.class, new LongAdapter())
                .registerTypeAdapter(float.class, new FloatAdapter())
                .registerTypeAdapter(Float.class, new FloatAdapter())
                .create();
    }

    public Context getContext() {
        return context;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public BasicParamsCreator getBasicParamsCreator() {
        return basicParamsCreator;
    }

    public void setBasicParamsCreator(BasicParamsCreator basicParamsCreator) {
        this.basicParamsCreator = basicParamsCreator;
    }

    public StatisticsService getStatService() {
        return statService;
    }

    public MApiStatistics getMApiStatistics() {
        return mapiStatistics;
    }

    public void setMApiStatistics(MApiStatistics statistics) {
        this.mapiStatistics = statistics;
    }

    /**
     * The session of a request while it runs, else null.
     */
    public Session getSession(Request request) {
        // The null check is needed because ConcurrentHashMap.get throws NullPointerException on a
        // null key.
        return request == null ? null : sessions.get(request);
    }

    /**
     * The HTTP service the requests go through, chosen once by HttpServiceConfig.
     */
    protected synchronized HttpService http() {
        // synchronized so that two threads calling at once cannot build two services;
        // HttpServiceConfig is consulted only on the first call.
        if (http == null) {
            http = HttpServiceConfig.getInstance().useOkHttp() ? new OkHttpService(context)
                    : new DefaultHttpService(context, null);
        }
        return http;
    }

    public synchronized MApiCacheService cache() {
        // After close() the next call opens the same database file again.
        if (cache == null) {
            cache = new MApiCacheService(context, "mapi_cache.db");
        }
        return cache;
    }

    /**
     * Keeps the count newest cached responses.
     */
    public void asyncTrimToCount(int count) {
        cache().asyncTrimToCount(count);
    }

    public synchronized void close() {
        // Clearing the map makes every pending cache, worker and network step find no session and
        // drop its answer; handlers get no further callback.
        sessions.clear();
        if (http != null) {
            http.close();
        }
        if (cache != null) {
            cache.close();
            cache = null;
        }
    }

    /**
     * The name of the page-number parameter that PREDICT requests count up; null turns the
     * prefetch off.
     */
    protected String getNextPageParam() {
        // Returning null makes prefetchNextPage return at once, so PREDICT behaves like NORMAL
        // unless this is overridden.
        return null;
    }

    /**
     * Parses a body: a String when cls is null or String, the bytes for byte[], else Gson.
     */
    protected Object getResult(byte[] bytes, Class<?> cls) throws Exception {
        // A null body gives a null result, which toMApiResponse turns into the -2 "result is
        // null!" error.
        if (bytes == null) {
            return null;
        }
        if (cls == null || cls == String.class) {
            return new String(bytes, "UTF-8");
        }
        // The same array is returned, not a copy.
        if (cls == byte[].class) {
            return bytes;
        }
        // Gson exceptions propagate; callers log them and treat the body as unparsable.
        return gson.fromJson(new String(bytes, "UTF-8"), cls);
    }

    /**
     * The error the server reported in a parsed result, or null when it reported none. This base
     * reads it through the request's parser when it has one.
     */
    protected MApiMsg getErrorMsg(Request request, Object result) {
        // A request that is not an MApiRequest, or has no parser, never yields a server error
        // here.
        if (request instanceof MApiRequest) {
            MApiRequest req = (MApiRequest) request;
            MApiResultParser parser = req.parser();
            if (parser != null) {
                long errNo = parser.getErrorCode(req, result);
                // errno 0 means success; any other value, negative included, becomes an MApiMsg
                // carrying the parser's message.
                if (errNo != 0) {
                    return new MApiMsg(errNo, parser.getErrorMsg(req, result));
                }
            }
        }
        return null;
    }

    @Override
    public void exec(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler) {
        // With a null interceptor, sendNetwork passes no interceptor to the HTTP service.
        exec(request, handler, null);
    }

    @Override
    public void exec(final MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler,
            RequestInterceptor<MApiRequest, MApiResponse> interceptor) {
        // A second exec of an instance that is still running is only logged, and its handler never
        // hears back.
        if (sessions.containsKey(request)) {
            Log.e(TAG, "cannot exec duplicate request (same instance) " + request.url());
            return;
        }
        final Session session = new Session(request, handler, interceptor);
        // Registered before any async work starts, so cache and network callbacks can find it.
        sessions.put(request, session);
        if (request instanceof BasicMApiRequest) {
            ((BasicMApiRequest) request).setSession(session);
        }
        // prepare runs before onRequestStart, so the handler already sees the url with basic
        // params appended.
        prepare(request);
        if (handler != null) {
            handler.onRequestStart(request);
        }

        final CacheType type = cacheType(request);
        // CRITICAL skips the cache lookup here and reads the cache only after a network failure,
        // in onNetworkResult.
        if (type == CacheType.DISABLED || type == CacheType.CRITICAL) {
            sendNetwork(session);
            return;
        }
        cache().exec(request, new RequestHandler<Request, CacheResponse>() {
            @Override
            public void onRequestStart(Request req) {
            }

            @Override
            public void onRequestProgress(Request req, int count, int total) {
            }

            @Override
            public void onRequestFinish(Request req, CacheResponse resp) {
                onCacheResult(session, type, resp);
            }

            @Override
            public void onRequestFailed(Request req, CacheResponse resp) {
                // A failed lookup counts as a cache miss.
                onCacheResult(session, type, null);
            }
        });
    }

    /**
     * The cache key is fixed before the basic params (which change every time) are added.
     */
    private void prepare(MApiRequest request) {
        // The key is taken before basic params are appended, so GET ".../list?page=1" is cached
        // under exactly that string whatever the device and account params are. POST gets no cache
        // url.
        if ("GET".equals(request.method()) && request.cacheUrl() == null) {
            request.setCacheUrl(request.url());
        }
        request.appendBasicParams(basicParamsCreator);
        // A User-Agent the caller set on the request wins over the service's own.
        if (!TextUtils.isEmpty(userAgent) && HttpUtils.getHeader(request.headers(), "User-Agent") == null) {
            request.addHeader("User-Agent", userAgent);
        }
    }

    private CacheType cacheType(MApiRequest request) {
        CacheType type = request.defaultCacheType();
        // Any non-GET is uncached: a POST asking for PERSISTENT gets DISABLED, and so does a
        // request with no default type.
        if (type == null || !"GET".equals(request.method())) {
            return CacheType.DISABLED;
        }
        return type;
    }

    private void onCacheResult(final Session session, CacheType type, CacheResponse cached) {
        // The request was aborted, closed, or re-executed under a new Session.
        if (sessions.get(session.request) != session) {
            return;
        }
        // A miss gets Long.MAX_VALUE, so it can never be fresh.
        long age = cached == null ? Long.MAX_VALUE : System.currentTimeMillis() - cached.time();
        // age >= 0 rejects entries stamped later than the current clock. NORMAL: an entry 240000
        // ms old is fresh and one 360000 ms old is not; PERSISTENT: 360000 ms is fresh.
        boolean fresh = cached != null && age >= 0
                && age < (type == CacheType.PERSISTENT ? PERSISTENT_EXPIRE : NORMAL_EXPIRE);
        // RIVAL ignores age and uses any cached entry; the false flag keeps the session open for
        // the network answer.
        if (type == CacheType.RIVAL) {
            if (cached != null) {
                // the cached answer goes first and the request stays running for the network one
                deliverCache(session, (byte[]) cached.result(), false);
            }
            sendNetwork(session);
        } else if (fresh) {
            // true ends the session with the cached answer. Answers taken only from cache never
            // reach report.
            deliverCache(session, (byte[]) cached.result(), true);
        } else {
            sendNetwork(session);
        }
    }

    /**
     * Parses a cached body and answers with it; a body that no longer parses is dropped.
     */
    private void deliverCache(final Session session, final byte[] body, final boolean last) {
        // Parsing happens on WORKER so that large bodies do not block the main thread.
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final MApiRequest req = session.request;
                Object result = null;
                try {
                    result = getResult(body, req.resultClazz());
                } catch (Exception e) {
                    Log.w(TAG, "cached body does not parse " + req.url(), e);
                }
                // Status 200, no headers, no error and isCache true; runloop is measured from
                // exec.
                final BasicMApiResponse resp = new BasicMApiResponse(200, body, result, null, null, true,
                        SystemClock.elapsedRealtime() - session.startTime);
                final boolean ok = result != null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The session may have ended while the body was parsing.
                        if (sessions.get(req) != session) {
                            return;
                        }
                        // The entry that no longer parses is removed. With last set, nothing else
                        // is coming, so the network is asked; for RIVAL the network request is
                        // already on its way.
                        if (!ok) {
                            cache().remove(req);
                            if (last) {
                                sendNetwork(session);
                            }
                            return;
                        }
                        if (last) {
                            // Removed before the callback so that the handler may exec the same
                            // request again from within it.
                            sessions.remove(req);
                        }
                        if (session.handler != null) {
                            session.handler.onRequestFinish(req, resp);
                        }
                    }
                });
            }
        });
    }

    private void sendNetwork(Session session) {
        // On an https-to-http retry these are measured again from the same startTime, so waitTime
        // also includes the first attempt and the cache lookup.
        session.httpStartTime = SystemClock.elapsedRealtime();
        session.waitTime = session.httpStartTime - session.startTime;
        // networkHandler serves as the interceptor only when the session has one; it forwards to
        // the session's own interceptor.
        http().exec(session.request, networkHandler, session.interceptor == null ? null : networkHandler);
    }

    /**
     * Turns an HTTP answer into an mapi answer: parse, server error, cache write. Runs on a worker
     * thread; sessionless calls (execSync, prefetch) pass null.
     */
    private BasicMApiResponse toMApiResponse(MApiRequest req, HttpResponse hr, Session session) {
        // Sessionless calls report a runloop of 0.
        long runloop = session == null ? 0 : SystemClock.elapsedRealtime() - session.startTime;
        // A result that is not byte[] counts as no body.
        byte[] body = hr.result() instanceof byte[] ? (byte[]) hr.result() : null;
        if (session != null) {
            session.serverTime = MApiStatisticsHelper.parseServerTime(hr);
            session.contentLength = body == null ? 0 : body.length;
            DNSProxyManager dnsProxy = DNSProxyManager.getInstance();
            if (dnsProxy != null && req.uri() != null) {
                session.dnsrIp = dnsProxy.getIP(req.uri().getHost());
            }
        }
        Object error = hr.error();
        Object result = null;
        // The body is parsed only when the HTTP layer reported no error; a parse exception becomes
        // the error itself.
        if (body != null && error == null) {
            try {
                result = getResult(body, req.resultClazz());
            } catch (Exception e) {
                Log.w(TAG, "malformed body " + req.url(), e);
                error = e;
            }
        }
        // Errors are chosen in order: transport error, parse error, the server's errno through
        // getErrorMsg, and finally -2 when nothing parsed.
        if (error == null && result != null) {
            MApiMsg msg = getErrorMsg(req, result);
            if (msg != null) {
                error = msg;
            }
        } else if (error == null) {
            error = new MApiMsg(-2, "result is null!");
        }
        // The status is checked last: a 404 whose body parses with errno 0 gets MApiMsg(404, "http
        // status 404"); 204 passes because 204 / 100 == 2.
        if (error == null && hr.statusCode() / 100 != 2) {
            error = new MApiMsg(hr.statusCode(), "http status " + hr.statusCode());
        }
        // Only Throwable errors, such as the parse exception above, are recorded as exceptions and
        // classified for the statistics.
        if (error instanceof Throwable && session != null) {
            session.exception = (Throwable) error;
            session.networkError = MApiStatisticsHelper.parseException(error);
        }
        BasicMApiResponse resp = new BasicMApiResponse(hr.statusCode(), body, result, hr.headers(), error,
                false, runloop);
        resp.setJournal(hr.journal());
        // Only successful GETs are written, because cacheType is DISABLED for everything else;
        // this applies to execSync and prefetches too.
        if (error == null && cacheType(req) != CacheType.DISABLED) {
            if (session != null) {
                session.writeToCache = body;
            }
            cache().put(req, body, System.currentTimeMillis());
        }
        return resp;
    }

    private void onNetworkResult(final Session session, final HttpResponse hr) {
        final MApiRequest req = session.request;
        // https that failed to connect is tried once more over http when the request allows it
        if (hr.result() == null && session.httpsFallbackHolder.fallbackToHttp(req)) {
            session.retryCount++;
            Log.i(TAG, "fallback to http " + req.url());
            sendNetwork(session);
            return;
        }
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final BasicMApiResponse resp = toMApiResponse(req, hr, session);
                // Only a failed CRITICAL request reads the cache, synchronously on WORKER, and the
                // entry's age does not matter.
                final CacheResponse fallback = resp.error() != null && cacheType(req) == CacheType.CRITICAL
                        ? cache().execSync(req) : null;
                Object cachedResult = null;
                if (fallback != null) {
                    try {
                        cachedResult = getResult((byte[]) fallback.result(), req.resultClazz());
                    } catch (Exception e) {
                        Log.w(TAG, "cached body does not parse " + req.url(), e);
                    }
                }
                // A parsable fallback replaces the failure with a cached success of status 200 and
                // keeps the network attempt's runloop; an unparsable one leaves the failure as it
                // is.
                final BasicMApiResponse answer = cachedResult == null ? resp
                        : new BasicMApiResponse(200, (byte[]) fallback.result(), cachedResult, null, null, true,
                        resp.runloop());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dropped if the request was aborted or the service closed while WORKER
                        // ran.
                        if (sessions.get(req) != session) {
                            return;
                        }
                        session.response = answer;
                        boolean success = answer.error() == null;
                        if (session.handler != null) {
                            if (success) {
                                session.handler.onRequestFinish(req, answer);
                            } else {
                                session.handler.onRequestFailed(req, answer);
                            }
                        }
                        // The session is removed only after the handler returns, and report runs
                        // after that.
                        sessions.remove(req);
                        // Status and error come from the network response resp, even when the
                        // handler got the cached fallback.
                        report(session, success, resp);
                        // Prefetch follows only a real network success, never a cached fallback.
                        if (success && !answer.isCache() && cacheType(req) == CacheType.PREDICT) {
                            prefetchNextPage(req);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the session to the statistics, after the handler had the chance to add its data.
     */
    private void report(final Session session, final boolean success, final MApiResponse resp) {
        // Read once so that a concurrent setMApiStatistics cannot swap it during the run.
        final MApiStatistics statistics = mapiStatistics;
        if (statistics == null || statService == null) {
            return;
        }
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!statistics.accept(session)) {
                        return;
                    }
                    MApiMsg msg = resp.error() instanceof MApiMsg ? (MApiMsg) resp.error() : null;
                    // A server errno of 1001 gives "1001"; a transport or parse failure gives the
                    // HTTP status code as text.
                    String status = msg != null ? String.valueOf(msg.getErrorNo()) : String.valueOf(resp.statusCode());
                    statService.onEventNALog(statistics.actionId(session), statistics.actionExt(session), null,
                            statistics.notes(session, success, status));
                } catch (Exception e) {
                    Log.w(TAG, "mapi statistics failed", e);
                }
            }
        });
    }

    /**
     * Fetches the page after this one into the cache, so that asking for it next answers at once.
     */
    private void prefetchNextPage(MApiRequest req) {
        final String param = getNextPageParam();
        final String cacheUrl = req.cacheUrl();
        // Both an overridden param name and a cache url (set by prepare only for GETs) are
        // required.
        if (TextUtils.isEmpty(param) || cacheUrl == null) {
            return;
        }
        // cacheUrl has no basic params, so the next url is built from the caller's own parameters.
        final Uri uri = Uri.parse(cacheUrl);
        int page;
        try {
            // A missing value gives parseInt(null), which throws, so there is no prefetch; the
            // same happens for a non-numeric value.
            page = Integer.parseInt(uri.getQueryParameter(param));
        } catch (Exception e) {
            return;
        }
        // Rebuilds the query, keeping order and repeated names and replacing each value of param:
        // ".../list?city=1&page=2" with param "page" becomes ".../list?city=1&page=3".
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            for (String value : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, name.equals(param) ? String.valueOf(page + 1) : value);
            }
        }
        final String nextUrl = builder.build().toString();
        // The headers are copied so that the prefetch does not share the original request's list.
        List<NameValuePair> headers = req.headers() == null ? null : new ArrayList<NameValuePair>(req.headers());
        final BasicMApiRequest next = new BasicMApiRequest(nextUrl, "GET", null, CacheType.PREDICT,
                req.resultClazz(), headers);
        // Set before execSync's prepare appends basic params, so the key matches what a later exec
        // of nextUrl computes.
        next.setCacheUrl(nextUrl);
        PREFETCH.execute(new Runnable() {
            @Override
            public void run() {
                // There is no session or handler, and the answer is discarded; toMApiResponse
                // caches a success, and since execSync never calls prefetchNextPage, prefetches do
                // not chain.
                execSync(next);
                Log.d(TAG, "prefetched " + nextUrl);
            }
        });
    }

    @Override
    public void abort(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler, boolean isInterrupt) {
        Session session = sessions.get(request);
        // Only the handler that started the request can abort it; any other handler is a no-op.
        // Removing the session first silences pending steps, and the handler gets no failure
        // callback.
        if (session != null && session.handler == handler) {
            sessions.remove(request);
            http().abort(request, networkHandler, isInterrupt);
        }
    }

    /**
     * Runs the request on the caller's thread, over the network; a successful answer is cached as
     * the cache type says.
     */
    @Override
    public MApiResponse execSync(MApiRequest request) {
        // prepare appends basic params and sets the cache key just as exec does, but nothing reads
        // the cache, registers a session, or reports statistics.
        prepare(request);
        HttpResponse hr = http().execSync(request);
        return toMApiResponse(request, hr, null);
    }

    /**
     * What DefaultMApiService knows about one request while it runs, and what the statistics read
     * of it afterwards.
     */
    public static class Session {
        public final MApiRequest request;
        final RequestHandler<MApiRequest, MApiResponse> handler;
        final RequestInterceptor<MApiRequest, MApiResponse> interceptor;
        /**
         * Set when exec creates the session; elapsedRealtime does not jump when the wall clock
         * changes.
         */
        final long startTime = SystemClock.elapsedRealtime();
        long httpStartTime;

        /**
         * Set on the main thread just before the handler is called.
         */
        public MApiResponse response;
        public Throwable exception;
        /** The kind of network failure (dnserr, timeout, ...), null when the network answered. */
        public String networkError;
        /**
         * Counts https-to-http retries.
         */
        public int retryCount;
        /** Milliseconds between exec and sending. */
        public long waitTime;
        /** The ServerTime header, -1 without one. */
        public long serverTime = -1;
        public long serverLogId;
        /** The address a DNS proxy resolved the host to. */
        public String dnsrIp;
        public long contentLength;
        /** The body written to the cache. */
        public byte[] writeToCache;
        /**
         * Created per session, so fallback decisions do not carry over between requests.
         */
        public final HttpsFallbackHolder httpsFallbackHolder = new HttpsFallbackHolder();
        public Map<String, String> extraComParams;
        public Map<String, Object> extraStatData;
        public String statActionExt;

        Session(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler,
                RequestInterceptor<MApiRequest, MApiResponse> interceptor) {
            this.request = request;
            this.handler = handler;
            this.interceptor = interceptor;
        }

        public void setStatActionExt(String statActionExt) {
            this.statActionExt = statActionExt;
        }

        /**
         * synchronized so that concurrent callers cannot both create the map or lose an entry.
         */
        public synchronized void addStatExtraData(String key, Object value) {
            if (extraStatData == null) {
                extraStatData = new HashMap<String, Object>();
            }
            extraStatData.put(key, value);
        }
    }

    /**
     * Receives the HTTP service's callbacks for every session and hands the interceptor's turn to
     * the session's interceptor.
     */
    private class NetworkHandler implements RequestHandler<HttpRequest, HttpResponse>,
            RequestInterceptor<HttpRequest, HttpResponse> {

        /**
         * The mapi handler already got onRequestStart in exec, so HTTP starts, including retries,
         * are not forwarded.
         */
        @Override
        public void onRequestStart(HttpRequest req) {
        }

        @Override
        public void onRequestProgress(HttpRequest req, int count, int total) {
            // The lookup works because the HTTP service is given the same request object that keys
            // sessions.
            Session session = sessions.get(req);
            if (session != null && session.handler != null) {
                session.handler.onRequestProgress(session.request, count, total);
            }
        }

        @Override
        public void onRequestFinish(HttpRequest req, HttpResponse resp) {
            Session session = sessions.get(req);
            if (session != null) {
                onNetworkResult(session, resp);
            }
        }

        @Override
        public void onRequestFailed(HttpRequest req, HttpResponse resp) {
            // Failure takes the same path as success; toMApiResponse decides from the response's
            // error and status.
            onRequestFinish(req, resp);
        }

        @Override
        public void onBeforeRequest(HttpRequest req, HttpResponse resp) {
            Session session = sessions.get(req);
            if (session != null && session.interceptor != null) {
                // The session's interceptor always receives a null response, whatever resp holds.
                session.interceptor.onBeforeRequest(session.request, null);
            }
        }
    }
}
