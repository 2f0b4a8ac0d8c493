/*
 * Turns JSON request descriptions from hybrid pages into GET or POST MApiRequests, runs them, and
 * routes each result back to the AsyncCallback that asked for it. Every request is registered in
 * static maps keyed by the request: a callback map, a Holder map and a per-container request list.
 * There are two sets of these maps: one for inFragment requests run on the "jshttp" service, and
 * one for the rest run on the "mapi" service. Subclasses override doHttpAction and use doHttpGet
 * or doHttpPost, which build the request, set its priority when OkHttp is on, register it and
 * execute it with this object as handler. The onRequest* handlers look the request up in both map
 * sets, deliver a NativeResponse, add statistics and then drop the registration.
 */
package com.baidu.bainuo.component.provider.http;

import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.provider.monitor.PageLandedMonitor;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.test.UnitTestAnnotation;
import com.baidu.tuan.core.dataservice.HttpServiceConfig;
import com.baidu.tuan.core.dataservice.StringInputStream;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiFormInputStream;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.Priority;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.WrapInputStream;

import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public abstract class HttpBaseAction extends BaseAction implements MApiRequestHandler {

    private static final String TAG = HttpBaseAction.class.getSimpleName();
    /**
     * Callback for each request sent on the jshttp service. The finish and fail handlers remove
     * the entry, so a later result call for the same request finds nothing.
     */
    private static final Map<MApiRequest, AsyncCallback> httpCallbackMap = new ArrayMap<>();
    /**
     * Holder for each jshttp request. It stays until releaseRequest or release, so the handlers
     * can still read component and scheme after the callback entry is gone.
     */
    static final Map<MApiRequest, Holder> httpHolderMap = new ArrayMap<>();
    /**
     * Requests registered per container on the jshttp service. release uses it to abort them, and
     * the priority helpers use it to count and retag them.
     */
    private static final Map<HybridContainer, List<MApiRequest>> httpFragmentReqMap = new ArrayMap<>();

    /**
     * Same as the jshttp callback map, but for requests run on the mapi service (inFragment
     * false).
     */
    private static final Map<MApiRequest, AsyncCallback> mapiCallbackMap = new ArrayMap<>();
    /**
     * Holder for each mapi request, with the same lifetime rules as httpHolderMap.
     */
    static final Map<MApiRequest, Holder> mapiHolderMap = new ArrayMap<>();
    /**
     * Requests registered per container on the mapi service.
     */
    private static final Map<HybridContainer, List<MApiRequest>> mapiFragmentReqMap = new ArrayMap<>();

    /**
     * Cap on URGENT requests per container. The check counts every request above HIGH through
     * getPrimaryRequestCount, so once one exists, later primary requests fall through to the HIGH
     * or MEDIUM rule.
     */
    private static final int MAX_PRIMARY_REQUEST_PER_PAGE = 1;
    /**
     * Cap on HIGH requests per container that get HIGH without asking. Further requests get
     * MEDIUM.
     */
    private static final int MAX_AUTO_HIGH_REQUEST_PER_PAGE = 2;

    /**
     * Both services are looked up once per instance through the overridable init methods.
     */
    private final MApiService http = initHttpServie();
    private final MApiService mapi = initMApiService();
    /**
     * Optional listener. The progress, start, finish and fail handlers forward to it before doing
     * their own work.
     */
    private MApiRequestHandler resultCallback;

    /**
     * Per-request state parsed from the action JSON. The defaults are respType "json", cacheType
     * "disable" and primary false. start is written in nanoseconds by onRequestStart and read only
     * for the duration log.
     */
    static class Holder {
        private String url;
        private String cacheType;
        private String respType;
        private long start;
        private String scheme;
        private HybridContainer host;

        boolean primary = false;

        private Component comp;

        /**
         * Reads only url, respType, cacheType and primary. The component and scheme are set by the
         * caller afterwards.
         */
        public Holder(HybridContainer host, JSONObject obj) {
            this.host = host;

            url = obj.optString("url");
            respType = obj.optString("respType", "json");
            cacheType = obj.optString("cacheType", "disable");
            primary = obj.optBoolean("primary", false);
        }
    }

    /**
     * True while the request is registered in either holder map, that is, from registration until
     * releaseRequest or release removes it.
     */
    public static boolean canExec(MApiRequest request) {
        return httpHolderMap.containsKey(request) || mapiHolderMap.containsKey(request);
    }

    /**
     * Called from the finally blocks of the result handlers once the callback has already been
     * taken out. It removes the holder and the container-list entry, trying the jshttp set first.
     * It returns after the first match because a request is registered in only one set.
     */
    private void releaseRequest(HybridContainer fragment, MApiRequest request) {
        if (request == null) {
            return;
        }
        Holder holder = httpHolderMap.remove(request);
        if (holder != null) {
            List<MApiRequest> requests = httpFragmentReqMap.get(fragment);
            if (requests != null && !requests.isEmpty()) {
                requests.remove(request);
            }
            return;
        }
        holder = mapiHolderMap.remove(request);
        if (holder != null) {
            List<MApiRequest> requests = mapiFragmentReqMap.get(fragment);
            if (requests != null && !requests.isEmpty()) {
                requests.remove(request);
            }
            return;
        }
    }

    @UnitTestAnnotation(checkField = "httpFragmentReqMap", targetName = "release")
    public void release(HybridContainer fragment) {
        // For each container, aborts every jshttp request except monitoring reports and every mapi
        // request, then forgets all map entries for them. Monitoring reports are unregistered here
        // but left running. Entries are removed from the maps, not from the list being iterated,
        // and the list is dropped at the end.
        List<MApiRequest> requests = httpFragmentReqMap.get(fragment);
        if (requests != null) {
            for (MApiRequest request : requests) {
                if (!Util.isApmRequest(request)) {
                    http.abort(request, this, true);
                }
                httpCallbackMap.remove(request);
                httpHolderMap.remove(request);
                Log.d(TAG, "release remove: " + request.hashCode());
            }
            httpFragmentReqMap.remove(fragment);
        }
        requests = mapiFragmentReqMap.get(fragment);
        if (requests != null) {
            for (MApiRequest request : requests) {
                mapi.abort(request, this, true);
                mapiCallbackMap.remove(request);
                mapiHolderMap.remove(request);
                Log.d(TAG, "release remove: " + request.hashCode());
            }
            mapiFragmentReqMap.remove(fragment);
        }
    }

    /**
     * Appends already encoded params to the URL as a query string and skips values that are empty
     * or print as "null". Example: "/x?y=1" with {k:"v", e:""} becomes "/x?y=1&k=v". An empty URL
     * returns "". Without params, the result still ends with "?" if the URL had none.
     */
    private String appendForms(String url, Map<String, ?> params) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder builder = new StringBuilder(url);
        if (params == null || params.isEmpty()) {
            if (!url.contains("?")) {
                builder.append("?");
            }
            return builder.toString();
        }

        if (!url.contains("?")) {
            builder.append("?");
        }
        // A URL that already has a query needs "&" before the new pairs. A URL whose last
        // character is "?" does not.
        if (builder.charAt(builder.length() - 1) != '?') {
            builder.append("&");
        }
        StringBuilder tmp = new StringBuilder();
        for (String key : params.keySet()) {
            Object object = params.get(key);
            String value = String.valueOf(object);
            if (value == null || value.equals("") || "null".equals(value)) {
                continue;
            }
            tmp.append("&").append(key).append("=").append(value);
        }
        // every value may have been skipped, leaving nothing to strip
        String encodeString = tmp.length() > 0 ? tmp.substring(1) : "";

        return builder.append(encodeString).toString();
    }

    /**
     * Looks in the jshttp map first, then the mapi map. It returns null when the request was never
     * registered or its result was already delivered.
     */
    public static AsyncCallback getCallback(MApiRequest request) {
        if (request == null) {
            return null;
        }

        if (httpCallbackMap != null) {
            AsyncCallback callback = httpCallbackMap.get(request);
            if (callback != null) {
                return callback;
            }
        }

        if (mapiCallbackMap != null) {
            AsyncCallback callback = mapiCallbackMap.get(request);
            if (callback != null) {
                return callback;
            }
        }

        return null;
    }

    /**
     * Finds the container that issued the request through its Holder, checking jshttp first. It
     * returns null once the request has been released.
     */
    public HybridContainer getRequestHybridContainer(MApiRequest request) {
        if (request == null) {
            return null;
        }

        Holder holder = null;
        if (httpHolderMap != null) {
            holder = httpHolderMap.get(request);
            if (holder != null) {
                return holder.host;
            }
        }

        if (mapiHolderMap != null) {
            holder = mapiHolderMap.get(request);
            if (holder != null) {
                return holder.host;
            }
        }

        return null;
    }

    public void setResultCallback(MApiRequestHandler resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * doAction is final, so this is the subclass hook for each incoming action.
     */
    public void doHttpAction(HybridContainer fragment, JSONObject object, AsyncCallback callback,
                             Component component, String scheme) {
        //default do nothing
    }

    public void doHttpGet(HybridContainer fragment, JSONObject object, AsyncCallback callback,
                          boolean inFragment, Component component, String scheme) {
        httpGet(fragment, object, callback, inFragment, component, scheme);
    }

    public void doHttpPost(HybridContainer fragment, JSONObject object, AsyncCallback callback,
                           boolean inFragment, Component component, String scheme) {
        httpPost(fragment, object, callback, inFragment, component, scheme);
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }

    @Override
    public final void doAction(HybridContainer fragment, JSONObject obj, AsyncCallback callback,
                               Component component, String scheme) {
        PageLandedMonitor mon = fragment == null ? null : fragment.getPageLandedMonitor();
        if (mon != null) {
            mon.addHttpInputParams(obj);
        }

        doHttpAction(fragment, obj, callback, component, scheme);
    }

    @UnitTestAnnotation(checkField = "", targetName = "httpGet")
    protected void httpGet(HybridContainer fragment, JSONObject obj, AsyncCallback callback,
                           boolean inFragment, Component component, String scheme) {
        Holder holder = new Holder(fragment, obj);
        holder.comp = component;
        holder.scheme = scheme;
        JSONObject headers = obj.optJSONObject("headers");

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        if (headers != null) {
            Iterator<String> iterator = headers.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                nameValuePairs.add(new BasicNameValuePair(key, headers.opt(key).toString()));
            }
        }
        // The Connection: Close header is added only when the service is not using OkHttp.
        if (!HttpServiceConfig.getInstance().useOkHttp()) {
            nameValuePairs.add(new BasicNameValuePair("Connection", "Close"));
        }
        Map<String, Object> params = null;
        // Each param value that is non-null and not "" is URL-encoded with the default charset
        // before appendForms joins them.
        JSONObject jsonObject = obj.optJSONObject("params");
        if (jsonObject != null) {
            params = new ArrayMap<>();
            Iterator<String> it = jsonObject.keys();
            try {
                String key;
                Object value;
                while (it.hasNext()) {
                    key = it.next();
                    value = jsonObject.opt(key);
                    if (value != null && !"".equals(value)) {
                        params.put(key, URLEncoder.encode(String.valueOf(value)));
                    }
                }
            } catch (Exception e) {
                // If encoding throws, the map is rebuilt from the same keys with the raw,
                // unencoded values. params is never null here because it is created before the
                // try.
                Iterator<String> it1 = jsonObject.keys();
                params.clear();
                String key;
                Object value;
                while (it1.hasNext()) {
                    key = it1.next();
                    value = jsonObject.opt(key);
                    if (value != null && !"".equals(value)) {
                        params.put(key, jsonObject.opt(key));
                    }
                }
            }
        }

        // Component id and version are added only to mapi requests. In that case the params map is
        // created even if the JSON had none.
        if (component != null && !inFragment) {
            if (params == null) {
                params = new ArrayMap<>(2);
            }
            params.put("compId", String.valueOf(component.getID()));
            params.put("compV", String.valueOf(component.getVersion()));
        }

        // The https upgrade is checked on the bare URL from the JSON before the query is appended.
        String formatUrl = appendForms(transferHttp(component, holder.url), params);
        MApiRequest request = getRequest(component, formatUrl, "GET", null, parseCacheType(holder.cacheType), null, nameValuePairs);

        // Priorities are set only under OkHttp. Monitoring reports get IDLE. Counts cover only
        // requests already registered for the container, not this one. Example: with no request
        // above HIGH, a primary request gets URGENT. A second primary request then sees a count of
        // 1 and falls to the HIGH rule. If two HIGH requests already exist, it gets MEDIUM.
        if (request != null && HttpServiceConfig.getInstance().useOkHttp()) {
            if (Util.isApmRequest(request)) {
                request.setPriority(Priority.IDLE);
            } else if (holder.primary && Util.getPrimaryRequestCount(fragment) < MAX_PRIMARY_REQUEST_PER_PAGE) {
                request.setPriority(Priority.URGENT);
            } else {
                int high = Util.getRequestCount(fragment, Util.PRIORITY_EQUALS_HIGH);
                if (high < MAX_AUTO_HIGH_REQUEST_PER_PAGE) {
                    request.setPriority(Priority.HIGH);
                } else {
                    request.setPriority(Priority.MEDIUM);
                }
            }
        }

        // The callback and holder are registered before exec, because onRequestStart sets the
        // holder's start time.
        if (inFragment) {
            httpCallbackMap.put(request, callback);
            httpHolderMap.put(request, holder);
            List<MApiRequest> requests = httpFragmentReqMap.get(fragment);
            if (requests == null) {
                requests = new ArrayList<>();
                httpFragmentReqMap.put(fragment, requests);
            }
            requests.add(request);
            execProxy(component, http, request, inFragment);
        } else {
            mapiCallbackMap.put(request, callback);
            mapiHolderMap.put(request, holder);
            List<MApiRequest> requests = mapiFragmentReqMap.get(fragment);
            if (requests == null) {
                requests = new ArrayList<>();
                mapiFragmentReqMap.put(fragment, requests);
            }
            requests.add(request);
            execProxy(component, mapi, request, inFragment);
        }
    }

    private void execProxy(Component component, MApiService requestService,
                           MApiRequest request, boolean inFragment) {
        boolean needProxy = component != null && component.useNopProxy();
        if (needProxy) {
            execNop(requestService, request, inFragment);
        } else {
            exec(requestService, request, inFragment);
        }
    }

    // non-proxy exec request normally
    protected void exec(MApiService requestService, MApiRequest request, boolean inFragment) {
        requestService.exec(request, this);
    }

    protected void execNop(MApiService requestService, MApiRequest request, boolean inFragment) {
        exec(requestService, request, inFragment);
    }

    /**
     * Factory hook for subclasses. The base version ignores the component and builds a
     * BasicMApiRequest.
     */
    protected MApiRequest getRequest(Component component, String finalUrl, String method,
                                     InputStream entiStream, CacheType cache, Class t,
                                     List<NameValuePair> headers) {

        MApiRequest request = new BasicMApiRequest(finalUrl, method, entiStream, cache, t, headers);
        return request;
    }

    @UnitTestAnnotation(checkField = "httpFragmentReqMap", targetName = "httpPost")
    protected void httpPost(HybridContainer fragment, JSONObject obj, AsyncCallback callback,
                            boolean inFragment, Component component, String scheme) {
        Holder holder = new Holder(fragment, obj);
        holder.comp = component;
        holder.scheme = scheme;
        JSONObject headers = obj.optJSONObject("headers");
        List<NameValuePair> nameValuePairs = new ArrayList<>();

        if (headers != null) {
            Iterator<String> iterator = headers.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                nameValuePairs.add(new BasicNameValuePair(key, headers.opt(key).toString()));
            }
        }
        if (!HttpServiceConfig.getInstance().useOkHttp()) {
            nameValuePairs.add(new BasicNameValuePair("Connection", "Close"));
        }
        boolean isJson = false;//是否是json格式
        // A missing Content-Type header makes opt return null and toString throw. The catch leaves
        // isJson false, so the body is treated as a form.
        try {
            String contentTypeStr = null;
            if (headers != null) {
                contentTypeStr = headers.opt("Content-Type").toString();
            }
            if (contentTypeStr != null && contentTypeStr.toLowerCase().contains("json")) {
                Log.i(TAG, " -- post header 格式： " + contentTypeStr);
                isJson = true;
            }
        } catch (Exception e) {
            //do nothing;
        }
        String strBody = obj.optString("body");
        MApiRequest request;

        JSONObject jsonObject = obj.optJSONObject("params");
        if (jsonObject == null && !TextUtils.isEmpty(strBody)) {
            String body = obj.optString("body");
            String[] arr = null;
            if (!isJson && !TextUtils.isEmpty(body)) {//如果不是json格式(普通post请求)才进行urlDecode
                try {
                    // Splits a form body into a flat key/value array and URL-decodes each value.
                    // Example: "a=1&b=x%20y&c" becomes ["a","1","b","x y","c",""]. For "k=1=2",
                    // only "1" is kept as the value. A decoding failure falls back to sending the
                    // raw string.
                    String[] pairs = body.split("&");
                    arr = new String[pairs.length * 2];
                    for (int i = 0; i < pairs.length; i++) {
                        String kv[] = pairs[i].split("=");
                        arr[i * 2] = kv[0];
                        if (kv.length == 1) {
                            arr[i * 2 + 1] = "";
                        } else {
                            arr[i * 2 + 1] = URLDecoder.decode(kv[1]);
                        }
                    }
                } catch (Exception e) {
                    arr = null;
                }
            }
            WrapInputStream ipt;
            // mapi post body pattern is a String pair array little different
            if (arr != null) {
                ipt = new MApiFormInputStream(arr);
            } else {
                ipt = new StringInputStream(body);
            }
            request = getRequest(component, transferHttp(component, holder.url), "POST", ipt, CacheType.DISABLED,
                    null, nameValuePairs);
        } else {
            List<NameValuePair> params = new ArrayList<>();
            Iterator<String> iterator = null;
            if (jsonObject != null) {
                iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Values are taken with toString and are not URL-encoded here.
                    params.add(new BasicNameValuePair(key, jsonObject.opt(key).toString()));
                }
            }
            if (!inFragment && component != null) {
                params.add(new BasicNameValuePair("compId", String.valueOf(component.getID())));
                params.add(new BasicNameValuePair("compV",
                        String.valueOf(component.getVersion())));
            }
            request = getRequest(component, transferHttp(component, holder.url),
                    "POST", new MApiFormInputStream(params), CacheType.DISABLED, null, nameValuePairs);
        }

        // Same priority rules as in httpGet, based on requests already registered for this
        // container.
        if (request != null && HttpServiceConfig.getInstance().useOkHttp()) {
            if (Util.isApmRequest(request)) {
                request.setPriority(Priority.IDLE);
            } else if (holder.primary && Util.getPrimaryRequestCount(fragment) < MAX_PRIMARY_REQUEST_PER_PAGE) {
                request.setPriority(Priority.URGENT);
            } else {
                int high = Util.getRequestCount(fragment, Util.PRIORITY_EQUALS_HIGH);
                if (high < MAX_AUTO_HIGH_REQUEST_PER_PAGE) {
                    request.setPriority(Priority.HIGH);
                } else {
                    request.setPriority(Priority.MEDIUM);
                }
            }
        }

        if (inFragment) {
            httpCallbackMap.put(request, callback);
            httpHolderMap.put(request, holder);
            execProxy(component, http, request, inFragment);
            List<MApiRequest> requests = httpFragmentReqMap.get(fragment);
            if (requests == null) {
                requests = new ArrayList<>();
                httpFragmentReqMap.put(fragment, requests);
            }
            requests.add(request);
        } else {
            mapiCallbackMap.put(request, callback);
            mapiHolderMap.put(request, holder);
            List<MApiRequest> requests = mapiFragmentReqMap.get(fragment);
            if (requests == null) {
                requests = new ArrayList<>();
                mapiFragmentReqMap.put(fragment, requests);
            }
            requests.add(request);

            execProxy(component, mapi, request, inFragment);
        }
    }

    /**
     * 设置请求优先级为HIGH
     *
     * @param fragment HybridContainer
     */
    protected final void increaseRequestPriority(HybridContainer fragment) {
        final AtomicInteger highCount = new AtomicInteger(Util.getRequestCount(fragment, Util.PRIORITY_EQUALS_HIGH));
        Util.setRequestPriority(fragment, Priority.HIGH, new RequestFilter() {
            @Override
            public boolean accept(MApiRequest request) {
                int hc = highCount.get();
                // On the jshttp list, Util calls this filter only for requests that are not
                // monitoring reports. On the mapi list, it calls it for every request.
                if (request != null && hc < MAX_AUTO_HIGH_REQUEST_PER_PAGE && request.priority().lowerThan(Priority.HIGH)) {
                    highCount.set(++hc);
                    return true;
                }
                return false;
            }
        });

        final AtomicInteger primaryCount = new AtomicInteger(Util.getPrimaryRequestCount(fragment));
        Util.setRequestPriority(fragment, Priority.URGENT, new RequestFilter() {
            @Override
            public boolean accept(MApiRequest request) {
                int pc = primaryCount.get();
                // The count starts from every request above HIGH. So if any request is already
                // URGENT, nothing is promoted, even a primary request promoted to HIGH in the
                // first pass.
                if (request != null && pc < MAX_PRIMARY_REQUEST_PER_PAGE) {
                    Holder holder = httpHolderMap.get(request);
                    if (holder == null) {
                        holder = mapiHolderMap.get(request);
                    }
                    if (holder != null && holder.primary) {
                        primaryCount.set(++pc);
                        return true;
                    }
                }

                return false;
            }
        });
    }

    /**
     * 设置请求优先级为Low
     *
     * @param fragment HybridContainer
     */
    protected final void decreaseRequestPriority(HybridContainer fragment) {
        Util.setRequestPriority(fragment, Priority.LOW, new RequestFilter() {
            @Override
            public boolean accept(MApiRequest request) {
                return request != null && request.priority().higherThan(Priority.LOW);
            }
        });
    }

    @Override
    public void onRequestProgress(MApiRequest req, int finished, int total) {
        if (resultCallback != null) {
            resultCallback.onRequestProgress(req, finished, total);
        }
    }

    @Override
    public void onRequestStart(MApiRequest req) {
        //统计性能指标
        HybridContainer host = getRequestHybridContainer(req);
        if (host != null && host.getPageLandedMonitor() != null) {
            host.getPageLandedMonitor().sendRequest(req);
        }

        if (resultCallback != null) {
            resultCallback.onRequestStart(req);
        }

        Holder holder = httpHolderMap.get(req);
        if (holder == null) {
            holder = mapiHolderMap.get(req);
        }

        if (holder != null) {
            holder.start = System.nanoTime();
        }
        Log.d(TAG, "timeline http start");
    }

    @UnitTestAnnotation(checkField = "httpCallbackMap",
            targetName = "onRequestFailed")
    @Override
    public void onRequestFailed(MApiRequest req, MApiResponse res) {
        HybridContainer host = null;
        try {
            if (resultCallback != null) {
                resultCallback.onRequestFailed(req, res);
            }

            AsyncCallback callback = httpCallbackMap.remove(req);
            //先取http中的errorCode
            long errorCode = -1;
            String errorMessage = "网络不给力.....";
            Object error = res.error();
            if (MApiMsg.class.isInstance(error)) {
                errorCode = ((MApiMsg) error).getErrorNo();
                errorMessage = ((MApiMsg) error).getErrorMsg();
            }

            //错误码为-1时，表示未获取错误码，这是可能是网络错误
            NativeResponse resp;
            if (-1 == errorCode) {
                resp = NativeResponse.fail(10011L, "网络不给力.....");
            } else {
                resp = NativeResponse.fail(errorCode, errorMessage);
            }

            // The host is looked up after the callback is removed but before release, while the
            // Holder still links the request to its container.
            host = getRequestHybridContainer(req);
            if (host != null) {
                PageLandedMonitor mon = host.getPageLandedMonitor();
                if (mon != null) {
                    mon.addHttp(req, res);
                }
            }

            Holder holder;
            if (callback != null) {
                callback.callback(resp);
                Log.e(TAG, res.error().toString());

                holder = httpHolderMap.get(req);
            } else {
                callback = mapiCallbackMap.remove(req);
                if (callback != null) {
                    callback.callback(resp);
                    Log.e(TAG, res.error().toString());
                }

                // A mapi request with no Holder has nothing to add to the stats, so the handler
                // returns and the finally block runs.
                holder = mapiHolderMap.get(req);
                if (holder == null) {
                    return;
                }
            }

            Component comp = holder.comp;
            if (comp == null || TextUtils.isEmpty(holder.scheme)) {
                return;
            }

            String diagIp = "";
            String status = "" + res.statusCode();
            // The session carries the stat fields for the component id, version and page scheme.
            // The resolved DNS IP is only logged.
            DefaultMApiService.Session session = req.session();
            if (session != null) {
                diagIp = session.dnsrIp;
                session.setStatActionExt(comp.getID());
                session.addStatExtraData("compv", comp.getVersion());
                session.addStatExtraData("comppage", holder.scheme);
                session.addStatExtraData("compId", comp.getID());
            }

            Log.d(TAG, "[stat] req failed compid:" + comp.getID() + ", compv:" + comp.getVersion() + ", comppage:"
                    + holder.scheme + ", url:" + req.url() + ",dnsrip:" + diagIp + ",status:" + status);
        } finally {
            releaseRequest(host, req);
        }
    }

    @Override
    public void onRequestFinish(MApiRequest req, MApiResponse res) {
        HybridContainer host = null;
        String scheme = null;
        try {
            host = getRequestHybridContainer(req);
            if (host != null) {
                PageLandedMonitor mon = host.getPageLandedMonitor();
                if (mon != null) {
                    mon.addHttp(req, res);
                }
            }

            Component comp = null;
            if (resultCallback != null) {
                resultCallback.onRequestFinish(req, res);
            }

            Holder holder = null;
            AsyncCallback callback = httpCallbackMap.remove(req);
            if (callback != null) {
                holder = httpHolderMap.get(req);
                comp = holder.comp;
                scheme = holder.scheme;

                long begStart = SystemClock.elapsedRealtime();
                // The result is cast straight to String, so both services must produce string
                // results for registered requests.
                String resultString = (String) res.result();
                resultString = resultString.trim();
                if (holder.respType.equals("text")) {
                    callback.callback(NativeResponse.success(resultString, 1));
                } else {
                    callback.callback(NativeResponse.success(resultString));
                }
                long now = SystemClock.elapsedRealtime();
                Log.d(TAG, "timeline json convert duration:" + (now - begStart) +
                        " http duration:" + (System.nanoTime() - holder.start) / 1000000L);
            } else {
                callback = mapiCallbackMap.remove(req);
                if (callback != null) {
                    holder = mapiHolderMap.get(req);
                    comp = holder.comp;
                    scheme = holder.scheme;

                    String resultString = (String) res.result();
                    resultString = resultString.trim();
                    if (holder.respType.equals("text")) {
                        callback.callback(NativeResponse.success(resultString, 1));
                    } else {
                        callback.callback(NativeResponse.success(resultString));
                    }
                    Log.d(TAG, "finish (MApi), handler callback " + req.hashCode());
                }
            }

            // Stats are added only when a component and a non-empty scheme were recorded. The
            // finally block still releases the request.
            if (comp == null || TextUtils.isEmpty(scheme)) {
                return;
            }

            DefaultMApiService.Session session = req.session();
            if (session != null) {
                session.setStatActionExt(comp.getID());
                session.addStatExtraData("compv", comp.getVersion());
                session.addStatExtraData("comppage", scheme);
                session.addStatExtraData("compid", comp.getID());
            }
        } finally {
            releaseRequest(host, req);
        }
    }

    protected MApiService initHttpServie() {
        // Service registry names. jshttp serves inFragment requests and mapi serves the rest.
        return (MApiService) ServiceManager.instance().getService("jshttp");
    }

    protected MApiService initMApiService() {
        return (MApiService) ServiceManager.instance().getService("mapi");
    }

    /**
     * Maps the cacheType string to a CacheType. "normal" maps to PREDICT, the same as "predict".
     * Unknown or null values become DISABLED.
     */
    private CacheType parseCacheType(String cache) {
        if ("predict".equals(cache)) {
            return CacheType.PREDICT;
        }

        if ("normal".equals(cache)) {
            return CacheType.PREDICT;
        }

        if ("disable".equals(cache)) {
            return CacheType.DISABLED;
        }

        if ("critical".equals(cache)) {
            return CacheType.CRITICAL;
        }

        if ("persistent".equals(cache)) {
            return CacheType.PERSISTENT;
        }

        return CacheType.DISABLED;
    }

    public String transferHttp(Component component, String url) {
        if (component != null) {
            String[] flagList = component.getHttps();
            if (flagList != null) {
                boolean needToHttps = false;
                for (String flag : flagList) {
                    if (url.contains(flag)) {
                        needToHttps = true;
                        break;
                    }
                }
                if (needToHttps && url.startsWith("http://")) {
                    url = url.replaceFirst("http", "https");
                }
            }
        }
        return url;
    }

    /**
     * Predicate used to pick requests for counting or retagging priority.
     */
    private interface RequestFilter {
        boolean accept(MApiRequest request);
    }

    /**
     * Priority helpers that read the static per-container request lists.
     */
    private static class Util {
        /**
         * Matches exactly HIGH. Used to count how much of the automatic HIGH budget is taken.
         */
        static final RequestFilter PRIORITY_EQUALS_HIGH = new RequestFilter() {
            @Override
            public boolean accept(MApiRequest request) {
                return request != null && request.priority() == Priority.HIGH;
            }
        };

        /**
         * Identifies monitoring report requests by the host of their URI. These get IDLE priority,
         * are not aborted by release, and are skipped when retagging the jshttp list.
         */
        static boolean isApmRequest(MApiRequest request) {
            return request != null && request.uri() != null && "report.monitor.example".equals(request.uri().getHost());
        }

        /**
         * Retags the container's requests that pass the filter, only under OkHttp and for a
         * non-null container. A null filter accepts all. Monitoring reports are excluded on the
         * jshttp list only.
         */
        static void setRequestPriority(HybridContainer fragment, Priority priority, RequestFilter filter) {
            if (!HttpServiceConfig.getInstance().useOkHttp() || priority == null || fragment == null) {
                return;
            }
            List<MApiRequest> requests = httpFragmentReqMap.get(fragment);
            if (requests != null && !requests.isEmpty()) {
                for (MApiRequest request : requests) {
                    if (!isApmRequest(request) && (filter == null || filter.accept(request))) {
                        request.setPriority(priority);
                    }
                }
            }

            requests = mapiFragmentReqMap.get(fragment);
            if (requests != null && !requests.isEmpty()) {
                for (MApiRequest request : requests) {
                    if (filter != null && !filter.accept(request)) {
                        continue;
                    }
                    request.setPriority(priority);
                }
            }
        }

        /**
         * Counts the container's requests on both services that pass the filter. It returns 0 for
         * a null container or filter.
         */
        static int getRequestCount(HybridContainer fragment, RequestFilter filter) {
            if (fragment == null || filter == null) {
                return 0;
            }
            int count = 0;
            List<MApiRequest> requests = httpFragmentReqMap.get(fragment);
            if (requests != null && !requests.isEmpty()) {
                for (MApiRequest request : requests) {
                    count = filter.accept(request) ? count + 1 : count;
                }
            }

            requests = mapiFragmentReqMap.get(fragment);
            if (requests != null && !requests.isEmpty()) {
                for (MApiRequest request : requests) {
                    if (filter.accept(request)) {
                        ++count;
                    }
                }
            }
            return count;
        }

        /**
         * Counts requests whose priority is above HIGH, whatever their Holder's primary flag. So
         * any URGENT request uses up the single primary slot.
         */
        static int getPrimaryRequestCount(HybridContainer fragment) {
            return getRequestCount(fragment, new RequestFilter() {
                @Override
                public boolean accept(MApiRequest request) {
                    return request != null && request.priority().higherThan(Priority.HIGH);
                }
            });
        }
    }

}
