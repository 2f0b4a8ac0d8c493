/*
 * Caches statistics records locally and uploads the cached files in the background; it also keeps
 * a short list of ctag entries in a cookie. Records given to push go as messages to a
 * StatisticsHandler, which stores them through cacheHelper and queues operation codes into item.
 * An UploadThread takes those codes, reads one cached file per code and posts it through http(),
 * where the MyHttpService or MyOkHttpService task gzips the body. Ctag updates are packed into
 * HashMaps and posted to a CtagHandler, which calls back onCtagCookie(HashMap) to merge them into
 * the stored cookie. The drain flag set by close is read by push, flush, StatisticsHandler and
 * UploadThread, and once set it stops them from queuing new work.
 */
package com.baidu.tuan.core.statisticsservice.impl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.tuan.core.dataservice.HttpServiceConfig;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.dataservice.http.FormInputStream;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.HttpService;
import com.baidu.tuan.core.dataservice.http.impl.DefaultHttpService;
import com.baidu.tuan.core.dataservice.http.impl.okhttp.DNSProxyCompatHostnameVerifier;
import com.baidu.tuan.core.dataservice.http.impl.okhttp.HttpEntityBody;
import com.baidu.tuan.core.dataservice.http.impl.okhttp.OkHttpService;
import com.baidu.tuan.core.dataservice.http.journal.Progress;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.statisticsservice.MalformedType;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.statisticsservice.bean.StatData;
import com.baidu.tuan.core.util.BNCookieManager;
import com.baidu.tuan.core.util.DNSProxyManager;
import com.baidu.tuan.core.util.Daemon;
import com.baidu.tuan.core.util.DateUtil;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.TraceToolkit;
import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.Request;
import com.baidu.ultranet.internal.tls.OkHostnameVerifier;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HostnameVerifier;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultStatisticsService implements StatisticsService {
    private static final HostnameVerifier OK_HOSTNAME_VERIFIER = new DNSProxyCompatHostnameVerifier(
            OkHostnameVerifier.INSTANCE);
    private static final String TAG = "statistics";

    /**
     * These codes serve both as operations in item and as message codes. In item, UploadThread
     * skips CHECK_AND_UPLOAD when no cached file exists and reads a file for the other codes. On
     * handler, code 2 carries a StatData to store and code 1 is the delayed flush timer. On
     * ctagHandler, code 1 carries a cookie update.
     */
    private static final int CHECK_AND_UPLOAD = 1;
    private static final int FORCE_UPLOAD = 2;
    private static final int UPLOAD_AND_CLOSE = 3;

    /**
     * Created lazily by http(). The choice between the two service types is made once, on first
     * use.
     */
    private HttpService httpService;
    final Thread thread;
    /**
     * Operation codes pass through this item from the constructor, flush and StatisticsHandler to
     * UploadThread. UploadThread takes one code per loop pass and uploads at most one file for it.
     */
    final MaxBlockingItem item = new MaxBlockingItem();
    /**
     * Caps cacheHelper.count(): pushSync and StatisticsHandler drop records once the count reaches
     * this value. It comes from the initialFileCount argument, which is 60 with the short
     * constructor.
     */
    final int maxCount;
    /**
     * Set by close and never cleared in this class. Once it is true, push and flush queue nothing,
     * StatisticsHandler ignores every message, and UploadThread's loop stops at its next check.
     */
    boolean drain;
    /**
     * Both handlers use the looper from Daemon.looper(). handler gets stored records and timer
     * messages, and ctagHandler gets cookie updates.
     */
    final Handler handler;
    final Handler ctagHandler;
    private Context context;
    StatisticsCacheHelper cacheHelper;
    /**
     * Delay in milliseconds before StatisticsHandler's timer calls flush, counted from the moment
     * a record goes into an empty cache. It is 30000 with the short constructor.
     */
    int uploadInterval;
    /**
     * Supplies the base request parameters for each upload. When it is null, UploadThread sends
     * only logdata, unsigned.
     */
    BasicParamsCreator bpCreator;
    private String url;
    private DNSProxyManager dnsProxyManager;

    /**
     * Uses the defaults mem 30, initialFileCount 60 (which becomes maxCount) and an upload
     * interval of 30000 ms.
     */
    public DefaultStatisticsService(Context context, String url, BasicParamsCreator bpCreator) {
        this(context, url, bpCreator, 30, 60, 30000);
    }

    public DefaultStatisticsService(Context context, String url, BasicParamsCreator bpCreator,
            int mem, int initialFileCount, int uploadInterval) {
        this.handler = new StatisticsHandler(this, Daemon.looper());
        this.ctagHandler = new CtagHandler(this, Daemon.looper());
        this.thread = new UploadThread(this, "Statistics");
        this.context = context;
        this.url = url;
        this.bpCreator = bpCreator;
        this.maxCount = initialFileCount;
        this.uploadInterval = uploadInterval;

        this.cacheHelper = createCacheHelper(context, mem);
        // Started only after cacheHelper is assigned, because UploadThread reads
        // service.cacheHelper on every pass.
        this.thread.start();
        // Queues one initial check, so a cached file already on disk is uploaded at startup.
        // UploadThread ignores this check when fileCount() is 0.
        this.item.put(CHECK_AND_UPLOAD);
    }

    /**
     * Looks up DNSProxyManager.getInstance() on first use and reuses it afterwards.
     */
    private DNSProxyManager dnsProxyManager() {
        if (dnsProxyManager == null)
            dnsProxyManager = DNSProxyManager.getInstance();
        return dnsProxyManager;
    }

    /**
     * Finds a cookie value by name among the cookies held for the fixed host URL. The cookie
     * string is split on ';' into pairs and each pair on '=', and the trimmed value of the first
     * pair whose trimmed name equals key is returned. Returns null when there are no cookies, the
     * string is empty or no pair matches.
     */
    private String getCookie(Context context, String key) {
        BNCookieManager cookieManager = BNCookieManager.getInstance(context);

        if (cookieManager.hasCookies()) {
            String cookies = cookieManager.getCookie("http://deals.example");
            if (TextUtils.isEmpty(cookies)) {
                return null;
            }

            String[] strs = cookies.split(";");

            for (int i = 0; i < strs.length; i++) {
                String[] arr = strs[i].split("=");
                // A pair with a '=' inside its value splits into three or more parts and is passed
                // over, e.g. 'a=b=c' gives [a, b, c]. split drops trailing empty strings, so
                // 'a=bc==' gives [a, bc] and returns bc.
                if (arr[0].trim().equals(key) && arr.length == 2) {
                    return arr[1].trim();
                }
            }
        }

        return null;
    }

    /**
     * Creation is double-checked under the instance lock. HttpServiceConfig decides once, on first
     * use, between MyOkHttpService and MyHttpService, and a later config change does not switch
     * the service.
     */
    final HttpService http() {
        if (httpService == null) {
            synchronized (this) {
                if (httpService == null) {
                    httpService = HttpServiceConfig.getInstance().useOkHttp() ? new MyOkHttpService(
                            context) : new MyHttpService(context, null);
                }
            }
        }
        return httpService;
    }

    /**
     * Acts only while log tracing is enabled. It creates the note map if it is absent and sets
     * nmlog_level to 4 unless the record already has a value, so an explicit level is kept.
     */
    private void injectLogLevel(final StatData statData) {
        if (TraceToolkit.isLogTraceEnabled() && statData != null) {
            if (statData.note == null) {
                statData.note = new HashMap<String, Object>();
            }
            if (statData.note.get("nmlog_level") == null) {
                statData.note.put("nmlog_level", 4);
            }
        }
    }

    /**
     * Runs on the ctagHandler looper. It reads the stored cookie, decodes the Base64 JSON array,
     * replaces the entry with the same s and k, trims the list and writes it back. "t" must be
     * present in params, because parseInt is called on it unchecked.
     */
    final void onCtagCookie(HashMap<String, Object> params) {
        // Start time for the cost figure logged at the end.
        long time = System.currentTimeMillis();
        Context context = (Context) params.get("ctx");
        String s = params.get("s") == null ? null : params.get("s").toString();
        String k = params.get("k") == null ? null : params.get("k").toString();
        String v = params.get("v") == null ? null : params.get("v").toString();
        int t = Integer.parseInt(params.get("t").toString());
        String x = params.get("x") == null ? null : params.get("x").toString();
        // key picks the cookie that is read and written. null means the bn_na_ctag cookie is used
        // for both.
        String key = params.get("key") == null ? null : params.get("key").toString();

        BNCookieManager cookieManager = BNCookieManager.getInstance(context);

        // Holds the entries kept from the stored cookie, oldest first; the new entry is appended
        // after them.
        LinkedList<JSONObject> ctags = new LinkedList<JSONObject>();
        if (cookieManager.hasCookies()) {
            String cookies = cookieManager.getCookie("http://deals.example");
            if (!TextUtils.isEmpty(cookies)) {
                // Holds the text decoded from Base64, which is expected to be a JSON array. When
                // several pairs match, the last successful decode wins.
                String ctagBase64 = null;
                String[] strs = cookies.split(";");

                for (int i = 0; i < strs.length; i++) {
                    String[] arr = strs[i].split("=");
                    // The named key is tried first, but a bn_na_ctag pair is still read when key
                    // names another cookie. With a custom key, the result therefore comes from
                    // whichever matching pair appears last.
                    if (key != null && arr[0].trim().equals(key) && arr.length == 2) {
                        try {
                            ctagBase64 = new String(
                                    Base64.decode(arr[1].trim().getBytes(), Base64.NO_WRAP));
                        } catch (Exception e) {
                            Map<String, Object> flags = new HashMap<String, Object>();
                            flags.put("level", "fatal");
                            flags.put(key, arr[1].trim().getBytes());
                            onMalformedLog(MalformedType.DATA_PARSE_ERRO, null,
                                    "malformed content", e, flags);
                        }
                    } else if (arr[0].trim().equals("bn_na_ctag") && arr.length == 2) {
                        try {
                            ctagBase64 = new String(
                                    Base64.decode(arr[1].trim().getBytes(), Base64.NO_WRAP));
                        } catch (Exception e) {
                            Map<String, Object> flags = new HashMap<String, Object>();
                            flags.put("level", "fatal");
                            flags.put("bn_na_ctag", arr[1].trim().getBytes());
                            onMalformedLog(MalformedType.DATA_PARSE_ERRO, null,
                                    "malformed content", e, flags);
                        }
                    }
                }

                if (!TextUtils.isEmpty(ctagBase64)) {
                    try {
                        JSONArray ctagArray = new JSONArray(ctagBase64);
                        for (int i = 0; i < ctagArray.length(); i++) {
                            JSONObject ctag = ctagArray.getJSONObject(i);
                            String source = ctag.getString("s");
                            String key1 = ctag.optString("k", "");
                            // Keeps every stored entry whose s or k differs from the new pair, so
                            // an entry with the same s and k is replaced rather than duplicated.
                            // An entry without k compares as the empty string.
                            if (!source.equals(s) || !key1.equals(k)) {
                                ctags.addLast(ctag);
                            }
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "read ctag fail", e);
                    }
                }
            }
        }

        // org.json removes a field whose value is null, so a null x, s, k or v is left out of the
        // entry.
        JSONObject ctag = new JSONObject();
        try {
            ctag.put("x", x);
            ctag.put("s", s);
            ctag.put("k", k);
            ctag.put("v", v);
            ctag.put("t", t);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: five stored entries with other s/k values plus this one make six, and the loop
        // below removes the oldest, leaving five.
        ctags.addLast(ctag);

        // Logged only when level 3 is loggable, whereas the cost log below is always written.
        if (Log.isLoggable(3)) {
            Log.i(TAG, "onCtagCookie " + ctag.toString());
        }

        // keep only the five most recent entries
        while (ctags.size() > 5) {
            ctags.removeFirst();
        }
        JSONArray ctagArray = new JSONArray(ctags);

        // The bn_na_ctag cookie, which is also used when key is null, gets the whole merged list.
        // Any other key gets an array holding only the new entry, so the entries read from the
        // cookies are not written to it.
        if (key == null || "bn_na_ctag".equals(key)) {
            String ctagBase64 = Base64.encodeToString(ctagArray.toString().getBytes(),
                    Base64.NO_WRAP);
            // NO_WRAP keeps the Base64 value on one line inside the cookie string, and synCookies
            // replaces the previous value.
            synCookies(context, "http://deals.example", "bn_na_ctag=" + ctagBase64
                    + "; path=/; domain=deals.example");
            Log.i(TAG, "ctagBase64: " + ctagBase64 + " onCtagCookie cost: "
                    + (System.currentTimeMillis() - time) + "ms");
        } else {
            JSONArray obj = new JSONArray();
            obj.put(ctag);
            String ctagBase64 = Base64.encodeToString(obj.toString().getBytes(), Base64.NO_WRAP);
            synCookies(context, "http://deals.example", key + "=" + ctagBase64
                    + "; path=/; domain=deals.example");
            Log.i(TAG, "ctagBase64: " + ctagBase64 + " onCtagCookie cost: "
                    + (System.currentTimeMillis() - time) + "ms");
        }
    }

    /**
     * Every cookie write and removal in this class passes through here, with acceptance switched
     * on before setCookie and sync called after it.
     */
    private void synCookies(Context context, String url, String cookies) {
        BNCookieManager cookieManager = BNCookieManager.getInstance(context);
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookies);
        cookieManager.sync();
    }

    /**
     * drain is set before UPLOAD_AND_CLOSE is posted, so a second call does nothing. From then on
     * push and flush queue nothing.
     */
    public void close() {
        if (!drain) {
            drain = true;
            handler.sendEmptyMessage(UPLOAD_AND_CLOSE);
        }
    }

    /**
     * Called from the constructor, so an override runs before any subclass field initialisers. mem
     * is passed straight to the helper.
     */
    protected StatisticsCacheHelper createCacheHelper(Context context, int mem) {
        return new StatisticsCacheHelper(context, mem);
    }

    /**
     * Queues FORCE_UPLOAD, which makes UploadThread call read() without first checking
     * fileCount(). StatisticsHandler's delayed timer message also ends up here.
     */
    @Override
    public void flush() {
        if (!drain) {
            this.item.put(FORCE_UPLOAD);
        }
    }

    @Override
    public String getCtagCookie(Context context) {
        // Returns the stored Base64 value as it is, without decoding it.
        return getCookie(context, "bn_na_ctag");
    }

    @Override
    public String getEntryCookie(Context context, String key) {
        return getCookie(context, key);
    }

    @Override
    public void localFlushSync() {
        // Runs saveAll on the calling thread, not through handler or UploadThread.
        this.cacheHelper.saveAll();
    }

    @Override
    public void onCtagBase64Cookie(Context context, String ctagBase64) {
        onCtagBase64Cookie(context, ctagBase64, "bn_na_ctag");
    }

    /**
     * Decodes a Base64 JSON array of ctag entries and queues each entry as a separate update for
     * key, with count 1 so that none is taken as a removal. If Base64 decoding fails, the failure
     * is reported through onMalformedLog and nothing is queued. A JSON error stops the loop at the
     * bad element, and the elements before it stay queued.
     */
    @Override
    public void onCtagBase64Cookie(Context context, String ctagBase64, String key) {
        if (!TextUtils.isEmpty(ctagBase64)) {
            String ctag = null;
            try {
                ctag = new String(Base64.decode(ctagBase64.trim().getBytes(), Base64.NO_WRAP));
            } catch (Exception e) {
                Map<String, Object> flags = new HashMap<String, Object>();
                flags.put("level", "fatal");
                flags.put(key, null);
                onMalformedLog(MalformedType.DATA_PARSE_ERRO, null, "malformed content", e, flags);
            }

            if (!TextUtils.isEmpty(ctag)) {
                try {
                    JSONArray ctagArray = new JSONArray(ctag);
                    for (int i = 0; i < ctagArray.length(); i++) {
                        JSONObject ctagItem = ctagArray.getJSONObject(i);
                        String s = ctagItem.optString("s", null);
                        String k = ctagItem.optString("k", null);
                        String v = ctagItem.optString("v", null);
                        int t = ctagItem.optInt("t", 0);
                        String x = ctagItem.optString("x", null);

                        // optInt returns 0 when t is missing or not numeric, so both cases use the
                        // current server time in seconds.
                        if (t == 0) {
                            t = (int) DateUtil.serverTimeSecs();
                        }
                        // Each element becomes its own message. For bn_na_ctag the elements merge
                        // into the list, but for another key each write replaces the cookie with a
                        // single entry. For example, three elements for key foo leave foo holding
                        // only the third.
                        onCtagCookie(context, s, k, v, x, t, key, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Drops the update unless context, s and k are all given, and always targets bn_na_ctag.
     * CHECK_AND_UPLOAD has the value 1, the only code CtagHandler acts on.
     */
    @Override
    public void onCtagCookie(Context context, String s, String k, String v, int t, String x) {
        if (context != null && !TextUtils.isEmpty(s) && !TextUtils.isEmpty(k)) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("ctx", context);
            params.put("s", s);
            params.put("k", k);
            params.put("v", v);
            params.put("t", t);
            params.put("x", x);
            params.put("key", "bn_na_ctag");

            ctagHandler.sendMessage(ctagHandler.obtainMessage(CHECK_AND_UPLOAD, params));
        }
    }

    /**
     * Same as the six-argument form, with t set to the current server time in seconds.
     */
    @Override
    public void onCtagCookie(Context context, String s, String k, String v, String x) {
        onCtagCookie(context, s, k, v, (int) DateUtil.serverTimeSecs(), x);
    }

    /**
     * count 0 clears the cookie named key instead of adding an entry. Otherwise, because && binds
     * before ||, the update is queued when context is set and either s and k are both non-empty or
     * key is not bn_na_ctag. So a custom or null key accepts empty s and k, and a null key ends up
     * writing bn_na_ctag in onCtagCookie(HashMap).
     */
    public void onCtagCookie(Context context, String s, String k, String v, String x, int t,
            String key, int count) {
        if (count == 0) {
            removeEntryCookie(context, key);
        } else if (context != null
                && (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(k) || !"bn_na_ctag".equals(key))) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("ctx", context);
            params.put("s", s);
            params.put("k", k);
            params.put("v", v);
            params.put("t", t);
            params.put("x", x);
            params.put("key", key);

            ctagHandler.sendMessage(ctagHandler.obtainMessage(CHECK_AND_UPLOAD, params));
        }
    }

    /**
     * Fills t with the current server time in seconds.
     */
    @Override
    public void onCtagCookie(Context context, String s, String k, String v, String x, String key,
            int count) {
        onCtagCookie(context, s, k, v, x, (int) DateUtil.serverTimeSecs(), key, count);
    }

    @Override
    public void onEvent(String category, String action, String label, Map<String, Object> values) {

    }

    @Override
    public void onEventElapse(String category, String action, long elapse, Map<String, Object> values) {

    }

    @Override
    public void onEventElapseNALog(String category, String action, long elapse,
            Map<String, Object> values) {

    }

    @Override
    public void onEventNALog(String category, String action, String label,
            Map<String, Object> values) {

    }

    @Override
    public void onEventNALogSync(String category, String action, String label,
            Map<String, Object> values) {

    }

    @Override
    public void onEventSync(String category, String action, String label, Map<String, Object> values) {

    }

    @Override
    public void onMalformedLog(MalformedType type, String page, String msg, Throwable e,
            Map<String, Object> flags) {

    }

    @Override
    public void onPageDrop(Context context, String object, long times) {

    }

    @Override
    public void onPageStart(Context context, String object) {

    }

    @Override
    public void onPageStop(Context context, String source) {

    }

    /**
     * Hands the record to StatisticsHandler as message code 2, and the handler stores it on its
     * looper. Records pushed after close are dropped.
     */
    protected void push(StatData data) {
        if (!drain) {
            injectLogLevel(data);
            handler.sendMessage(handler.obtainMessage(FORCE_UPLOAD, data));
        }
    }

    /**
     * Stores the record on the calling thread. Unlike push, it does not check drain, queue an
     * upload operation or start the upload timer. A record is dropped once count() reaches
     * maxCount.
     */
    protected void pushSync(StatData data) {
        if (cacheHelper.count() < maxCount) {
            injectLogLevel(data);
            cacheHelper.push(data);
        }
    }

    /**
     * Each remove method overwrites its cookie with an empty value under the same path and domain
     * used when writing it.
     */
    @Override
    public void removeCopidCookie(Context context) {
        synCookies(context, "http://deals.example", "bn_na_copid=; path=/; domain=deals.example");
    }

    @Override
    public void removeCtagCookie(Context context) {
        synCookies(context, "http://deals.example", "bn_na_ctag=; path=/; domain=deals.example");
    }

    @Override
    public void removeEntryCookie(Context context, String key) {
        synCookies(context, "http://deals.example", key + "=; path=/; domain=deals.example");
    }

    /**
     * UploadThread calls this for every upload, so a subclass override changes where each file is
     * posted.
     */
    protected String uploadUrl() {
        return url;
    }

    /**
     * The HttpService http() picks when OkHttp is not configured. It uses 30-second timeouts and
     * tasks that gzip POST bodies and judge success from the response's errno.
     */
    class MyHttpService extends DefaultHttpService {
        public MyHttpService(Context context, Executor executor) {
            super(context, executor);
        }

        /**
         * Builds MyTask from the request and handler only; the interceptor is not passed to it.
         */
        @Override
        protected Task createTask(HttpRequest req, RequestHandler<HttpRequest, HttpResponse> reqHandler,
                RequestInterceptor<HttpRequest, HttpResponse> interceptor) {
            return new MyTask(req, reqHandler);
        }

        @Override
        protected HttpParams getDefaultHttpParams() {
            HttpParams defaultParams = super.getDefaultHttpParams();
            // Both values are in milliseconds: 30 s to connect and 30 s for socket reads.
            HttpConnectionParams.setConnectionTimeout(defaultParams, 30000);
            HttpConnectionParams.setSoTimeout(defaultParams, 30000);

            return defaultParams;
        }

        class MyTask extends DefaultHttpService.Task {
            public MyTask(HttpRequest req, RequestHandler<HttpRequest, HttpResponse> reqHandler) {
                // Binds the task to the enclosing MyHttpService.
                this(MyHttpService.this, req, reqHandler);
            }

            public MyTask(HttpService httpService, HttpRequest req,
                    RequestHandler<HttpRequest, HttpResponse> reqHandler) {
                super(httpService, req, reqHandler);
            }

            @Override
            public HttpResponse doInBackground(Void... voids) {
                return super.doInBackground(voids);
            }

            /**
             * Counts the request as successful only when there is no error, the status is 2xx and
             * the body parses as JSON whose errno is 0 or absent, since optInt gives 0 then. The
             * result is returned unchanged either way. success only decides which lines are logged
             * while Log.isLoggable(3) holds.
             */
            @Override
            public HttpResponse execRequest(HttpRequest req) throws IOException {
                long startMillis = System.currentTimeMillis();
                HttpResponse result = super.execRequest(req);
                long endMillis = System.currentTimeMillis();
                boolean success = false;

                // The division is integer division, so exactly 200 to 299 pass: for example 204 /
                // 100 = 2, but 304 / 100 = 3.
                if (result.error() == null && (result.statusCode() / 100) == 2) {
                    if (result.result() != null) {
                        try {
                            success = new JSONObject(new String((byte[]) result.result()))
                                    .optInt("errno") == 0;
                        } catch (JSONException e) {
                            Log.e(TAG, "response parse failed", e);
                        }
                    }

                    if (Log.isLoggable(3)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("finish (");
                        sb.append(req.method()).append(',');
                        sb.append(result.statusCode()).append(',');
                        sb.append((endMillis - startMillis)).append("ms");
                        sb.append(") ").append(req.url());
                        Log.d(TAG, sb.toString());
                    }
                }

                if (Log.isLoggable(3)) {
                    StringBuilder sb = new StringBuilder();
                    if (!success) {
                        sb.append("fail (");
                        sb.append(req.method()).append(',');
                        sb.append(result.statusCode()).append(',');
                        sb.append((endMillis - startMillis)).append("ms");
                        sb.append(") ").append(req.url());
                        Log.w(TAG, sb.toString());
                        if (req.input() instanceof FormInputStream) {
                            Log.w(TAG, "    " + req.input());
                        }
                        Log.w(TAG, "    " + result.error());
                    }
                }

                return result;
            }

            /**
             * A POST body is read fully into memory and gzip-compressed, then sent with
             * Content-Encoding gzip and the cookies read for the app host. A POST without input
             * gets a bare HttpPost with no entity. Other methods are built by the superclass.
             */
            @Override
            protected HttpUriRequest getUriRequest() throws Exception {
                Progress progress = journal.progress();
                if ("POST".equals(req.method())) {
                    request = new HttpPost(req.url());

                    InputStream input = req.input();
                    if (input != null) {
                        // available() serves as the uncompressed size, which is used only for the
                        // compression ratio in the log.
                        long length = input.available();
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        GZIPOutputStream zipper = new GZIPOutputStream(output);
                        byte[] buf = new byte[4 * 1024];

                        int read;
                        while ((read = input.read(buf, 0, buf.length)) != -1) {
                            zipper.write(buf, 0, read);
                        }
                        // finish writes the gzip trailer into output; without it, toByteArray
                        // would return an incomplete stream.
                        zipper.finish();

                        buf = output.toByteArray();

                        // Progress gets the compressed size, since that is the number of bytes
                        // sent.
                        progress.setRequestContentLength(buf.length);
                        progress.setSentBytes(0L);

                        ((HttpPost) request).setHeader("Content-Encoding", "gzip");
                        ((HttpPost) request).setHeader("Cookie", MyHttpService.this.readCookies("app.deals.example"));
                        ((HttpPost) request).setEntity(new ByteArrayEntity(buf));

                        if (Log.isLoggable(3)) {
                            StringBuilder sb = new StringBuilder();
                            // This is the share of bytes saved. For example, 10000 bytes
                            // compressed to 2500 gives (10000 - 2500) / 10000 = 0.75, shown as
                            // 75.0%.
                            double comp = ((length - buf.length) * 1.0) / length;
                            String compStr = new DecimalFormat("0.0%").format(comp);
                            sb.append("gzip (");
                            sb.append(req.method()).append(',');
                            sb.append("comp:").append(compStr);
                            sb.append(") ").append(req.url());
                            Log.i(TAG, sb.toString());
                        }
                    }
                } else {
                    return super.getUriRequest();
                }
                return request;
            }
        }
    }

    /**
     * Counterpart of MyHttpService built on OkHttpService, with the same 30-second timeouts, gzip
     * POST bodies and errno check.
     */
    class MyOkHttpService extends OkHttpService {
        public MyOkHttpService(Context context) {
            super(context);
        }

        @Override
        protected OkHttpClient.Builder baseClientBuilder() {
            // Adds connect and read timeouts of 30 seconds each on top of the base client
            // settings.
            return super.baseClientBuilder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS);
        }

        @Override
        protected Task createTask(HttpRequest request,
                RequestHandler<HttpRequest, HttpResponse> handler,
                RequestInterceptor<HttpRequest, HttpResponse> interceptor) {
            return new MyOkTask(this, request, handler);
        }

        class MyOkTask extends OkHttpService.Task {
            public MyOkTask(HttpService httpService, HttpRequest request,
                    RequestHandler<HttpRequest, HttpResponse> reqHandler) {
                super(httpService, request, reqHandler);
            }

            /**
             * If DNSProxyManager has an IP for the request's host, this swaps the host in the URL
             * for that IP and keeps the original name in the Host header. refresh is called
             * whether or not an IP was found. replaceFirst treats host as a regular expression and
             * replaces only its first match in the URL.
             */
            private void dnsProxyTransform(Request.Builder requestBuilder) {
                DNSProxyManager manager = DefaultStatisticsService.this.dnsProxyManager();
                if (manager != null) {
                    String host = req.uri().getHost();
                    String inetAddress = DefaultStatisticsService.this.dnsProxyManager().getIP(host);
                    if (inetAddress != null) {
                        String newUrl = req.url().replaceFirst(host, inetAddress);
                        requestBuilder.url(newUrl);
                        requestBuilder.header("Host", host);
                        if (Log.isLoggable(3)) {
                            final StringBuilder sb = new StringBuilder();
                            sb.append("transfer (");
                            sb.append(req.method());
                            sb.append(") ").append(newUrl);
                            Log.d(TAG, sb.toString());
                        }
                    }
                    manager.refresh();
                }
            }

            @Override
            public HttpResponse doInBackground(Void... params) {
                return super.doInBackground(params);
            }

            /**
             * Uses the same success rule as MyTask.execRequest: no error, a 2xx status and errno 0
             * or absent in a JSON body. A parse failure is only logged, and the result is returned
             * unchanged.
             */
            @Override
            protected HttpResponse execRequest(HttpRequest req) throws IOException {
                long startMillis = System.currentTimeMillis();
                HttpResponse result = super.execRequest(req);
                long endMillis = System.currentTimeMillis();
                boolean success = false;

                if (result.error() == null && (result.statusCode() / 100) == 2) {
                    try {
                        success = new JSONObject(new String((byte[]) result.result()))
                                .optInt("errno") == 0;
                    } catch (JSONException e) {
                        Log.e(TAG, "response parse failed", e);
                    }

                    if (Log.isLoggable(3)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("finish (");
                        sb.append(req.method()).append(',');
                        sb.append(result.statusCode()).append(',');
                        sb.append((endMillis - startMillis)).append("ms");
                        sb.append(") ").append(req.url());
                        Log.d(TAG, sb.toString());
                    }
                }

                if (Log.isLoggable(3)) {
                    StringBuilder sb = new StringBuilder();
                    if (!success) {
                        sb.append("fail (");
                        sb.append(req.method()).append(',');
                        sb.append(result.statusCode()).append(',');
                        sb.append((endMillis - startMillis)).append("ms");
                        sb.append(") ").append(req.url());
                        Log.w(TAG, sb.toString());
                        if (req.input() instanceof FormInputStream) {
                            Log.w(TAG, "    " + req.input());
                        }
                        Log.w(TAG, "    " + result.error());
                    }
                }

                return result;
            }

            /**
             * Uses the same gzip handling as MyTask.getUriRequest, applied to the request builder.
             * Without input, the superclass builds the POST.
             */
            @Override
            protected Request.Builder requestBuilderPost(HttpRequest req, Request.Builder builder)
                    throws IOException {
                Progress progress = journal.progress();

                InputStream input = req.input();
                if (input != null) {
                    long length = input.available();
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    GZIPOutputStream zipper = new GZIPOutputStream(output);
                    byte[] buf = new byte[4 * 1024];

                    int read;
                    while ((read = input.read(buf, 0, buf.length)) != -1) {
                        zipper.write(buf, 0, read);
                    }
                    zipper.finish();

                    buf = output.toByteArray();

                    progress.setRequestContentLength(buf.length);
                    progress.setSentBytes(0L);

                    // HttpEntityBody wraps the compressed bytes as the request body, and the
                    // Cookie header carries the cookies read for the app host.
                    builder.method("POST", new HttpEntityBody(new ByteArrayEntity(buf), null))
                            .header("Content-Encoding", "gzip")
                            .header("Cookie", MyOkHttpService.this.readCookies("app.deals.example"));

                    if (Log.isLoggable(3)) {
                        StringBuilder sb = new StringBuilder();
                        double comp = ((length - buf.length) * 1.0) / length;
                        String compStr = new DecimalFormat("0.0%").format(comp);
                        sb.append("gzip (");
                        sb.append(req.method()).append(',');
                        sb.append("comp:").append(compStr);
                        sb.append(") ").append(req.url());
                        Log.i(TAG, sb.toString());
                    }
                } else {
                    return super.requestBuilderPost(req, builder);
                }
                return builder;
            }
        }
    }
}
