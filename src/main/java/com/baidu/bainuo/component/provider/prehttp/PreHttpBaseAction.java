/*
 * Intercepts hybrid HTTP get and post calls. A request fired early, with no callback and no
 * container, is sent at once and parked in a static registry keyed by component id and url, so
 * that a later matching request from a page can claim its result instead of going to the network.
 * httpGet and httpPost each do one of three things: register such a pre-request, claim a parked
 * one through matchPreHttpRequest and the RequestMatcher, or pass the call straight to the action
 * from getHttpAction. Each parked PreHttpRequestHolder serves as the network callback and either
 * keeps the response until a page attaches or forwards it to a page already attached.
 */
package com.baidu.bainuo.component.provider.prehttp;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.provider.http.HttpBaseAction;
import com.baidu.bainuo.component.provider.monitor.PageLandedMonitor;
import com.baidu.bainuo.component.provider.prehttp.match.RequestMatcher;
import com.baidu.bainuo.component.provider.prehttp.match.StrictRequestMatcher;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.util.Profiler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 预请求支持<br/>
 * 该类下面进行逻辑的判断注册与判定<br/>
 * 具体的逻辑由getHttpAction来提供<br/>
 */
public abstract class PreHttpBaseAction extends HttpBaseAction {

    /**
     * Shared by all instances and nested as component id, then request url, then the holders not
     * yet delivered. A claimed holder leaves its list once it delivers, and release empties the
     * whole map.
     */
    private static final Map<String/*componentId*/, Map<String/*url*/, List<PreHttpRequestHolder>>> sPreHttpRequests = new ArrayMap<String, Map<String, List<PreHttpRequestHolder>>>(16);

    /**
     * Used when a page claims a result that has already arrived, so that the page callback runs on
     * the main thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The parked holder's arguments are passed first, so their prehttpExclude list is the one that
     * applies.
     */
    private RequestMatcher matcher;

    public PreHttpBaseAction() {
        matcher = new StrictRequestMatcher();
        HttpBaseAction httpAction = getHttpAction();
        if (httpAction != null) {
            httpAction.setResultCallback(this);
        }
    }

    /**
     * Detaches every parked holder by giving it a null callback and container, then drops the
     * entries for all components. A result that arrives afterwards is stored on its holder but
     * reaches no page.
     */
    private void clearAllRequest() {
        Set<Map.Entry<String, Map<String, List<PreHttpRequestHolder>>>> set0 = sPreHttpRequests.entrySet();
        for (Map.Entry<String, Map<String, List<PreHttpRequestHolder>>> entry0 : set0) {
            Map<String, List<PreHttpRequestHolder>> map1 = entry0.getValue();
            if (map1 != null) {
                Set<Map.Entry<String, List<PreHttpRequestHolder>>> set1 = map1.entrySet();
                for (Map.Entry<String, List<PreHttpRequestHolder>> entry1 : set1) {
                    List<PreHttpRequestHolder> list = entry1.getValue();
                    if (list != null && !list.isEmpty()) {
                        for (PreHttpRequestHolder holder : list) {
                            holder.setCallback(null, null);
                        }
                    }
                }
            }
        }
        sPreHttpRequests.clear();
    }

    /**
     * Takes the first holder under this component and url that no page has claimed and whose
     * arguments match. It returns true even while that holder's result is still pending, so the
     * caller must not send the request again.
     */
    private boolean matchPreHttpRequest(HybridContainer container, String componentId, String url, JSONObject request, AsyncCallback callback) {
        if (Profiler.sEnable) {
            Profiler.beginSection("PreHttpBaseAction.matchPreHttpRequest");
        }
        Map<String, List<PreHttpRequestHolder>> requests = sPreHttpRequests.get(componentId);
        if (requests != null) {
            List<PreHttpRequestHolder> holders = requests.get(url);
            if (holders != null && !holders.isEmpty()) {
                Iterator<PreHttpRequestHolder> it = holders.iterator();
                while (it.hasNext()) {
                    PreHttpRequestHolder holder = it.next();
                    // A holder that already has a callback or container belongs to another page
                    // and is skipped, so one pre-request is never handed to two pages.
                    if (holder.callback == null && holder.container == null
                            && matcher.match(holder.getRequestArgs(), request)) {
                        if (Profiler.sEnable) {
                            Profiler.endSection("PreHttpBaseAction.matchPreHttpRequest");
                        }
                        if (PreHttp.shouldShowDebugInfo()) {
                            PreHttp.showDebugInfo("PreHttp matched! :)");
                        }
                        // setCallback returns true only if the response is already in, and then
                        // the holder is finished and removed here. Otherwise it stays listed and
                        // removes itself in release after it delivers.
                        if (holder.setCallback(callback, container)) {
                            it.remove();
                        }
                        return true;
                    } else {
                        // Reported once, when the last holder in the list has failed to match.
                        if (!it.hasNext() && PreHttp.shouldShowDebugInfo()) {
                            PreHttp.showDebugInfo("PreHttp not match! Use Charles to check the detail request info");
                        }
                    }
                }
            }
        }
        if (Profiler.sEnable) {
            Profiler.endSection("PreHttpBaseAction.matchPreHttpRequest");
        }
        return false;
    }

    /**
     * Duplicates are appended rather than replaced, because several pre-requests can share a url
     * while differing in their arguments.
     */
    private PreHttpRequestHolder registerPreHttpRequestHolder(PreHttpRequestHolder holder, String componentId, String url, JSONObject request) {
        holder.setRequestArgs(request);
        Map<String, List<PreHttpRequestHolder>> requests = sPreHttpRequests.get(componentId);
        if (requests == null) {
            requests = new ArrayMap<>();
            sPreHttpRequests.put(componentId, requests);
        }
        List<PreHttpRequestHolder> list = requests.get(url);
        if (list == null) {
            list = new ArrayList<>(2);
            requests.put(url, list);
        }
        list.add(holder);
        return holder;
    }

    protected PreHttpRequestHolder createPreHttpRequestHolder(String componentId, String url) {
        return new PreHttpRequestHolder(componentId, url);
    }

    protected abstract HttpBaseAction getHttpAction();

    @Override
    protected void httpGet(HybridContainer container, JSONObject request, AsyncCallback callback,
                        boolean isTypeNA, Component component, final String url) {
        HttpBaseAction httpAction = getHttpAction();
        // With PreHttp off, every call goes straight to the delegate and nothing is registered or
        // matched.
        if (!PreHttp.isEnabled()) {
            if (httpAction != null) {
                httpAction.doHttpGet(container, request, callback, isTypeNA, component, url);
            }
            return;
        }
        String componentId = component.getID();
        // The holder is registered before the request is sent, with the holder itself as the
        // callback, so the result is captured even if it arrives before any page asks for it.
        if (callback == null && container == null) {
            //如果是预请求，则注册预请求捕获
            PreHttpRequestHolder holder = createPreHttpRequestHolder(componentId, url);
            registerPreHttpRequestHolder(holder, componentId, url, request);
            if (httpAction != null) {
                httpAction.doHttpGet(null, request, holder, isTypeNA, component, url);
            }
        } else {
            // A page request is served from a matching parked holder when one exists, and is
            // otherwise sent as a normal request.
            if (!matchPreHttpRequest(container, componentId, url, request, callback)) {
                //预请求未命中
                if (httpAction != null) {
                    httpAction.doHttpGet(container, request, callback, isTypeNA, component, url);
                }
            }
        }
    }

    /**
     * Follows the same flow as httpGet but sends through doHttpPost.
     */
    @Override
    protected void httpPost(HybridContainer container, JSONObject request, AsyncCallback callback,
                         boolean isTypeNA, Component component, final String url) {
        HttpBaseAction httpAction = getHttpAction();
        if (!PreHttp.isEnabled()) {
            if (httpAction != null) {
                httpAction.doHttpPost(container, request, callback, isTypeNA, component, url);
            }
            return;
        }
        String componentId = component.getID();
        if (callback == null && container == null) {
            //如果是预请求，则注册预请求捕获
            PreHttpRequestHolder holder = createPreHttpRequestHolder(componentId, url);
            registerPreHttpRequestHolder(holder, componentId, url, request);
            if (httpAction != null) {
                httpAction.doHttpPost(null, request, holder, isTypeNA, component, url);
            }
        } else {
            if (!matchPreHttpRequest(container, componentId, url, request, callback)) {
                //预请求未命中
                if (httpAction != null) {
                    httpAction.doHttpPost(container, request, callback, isTypeNA, component, url);
                }
            }
        }
    }

    @Override
    public void onRequestFailed(MApiRequest request, MApiResponse result) {
        // Response details are stored on the holder before super runs. That way they are already
        // in place if the result then reaches the holder, which passes them to the page monitor.
        AsyncCallback callback = getCallback(request);
        if (callback != null) {
            if (callback instanceof PreHttpRequestHolder) {
                PreHttpRequestHolder holder = (PreHttpRequestHolder) callback;
                holder.mApiRequest = request;
                holder.mApiResponse = result;
                holder.requestSucceed = false;
            }
        }
        super.onRequestFailed(request, result);
    }

    @Override
    public void onRequestFinish(MApiRequest request, MApiResponse result) {
        // Same as onRequestFailed, except the holder is marked as succeeded.
        AsyncCallback callback = getCallback(request);
        if (callback != null) {
            if (callback instanceof PreHttpRequestHolder) {
                PreHttpRequestHolder holder = (PreHttpRequestHolder) callback;
                holder.mApiRequest = request;
                holder.mApiResponse = result;
                holder.requestSucceed = true;
            }
        }
        super.onRequestFinish(request, result);
    }

    @Override
    public void release(HybridContainer container) {
        release(container, getHttpAction());
    }

    /**
     * Releases the container's own requests first. With PreHttp on, it also drops every parked
     * holder for all components and releases the requests that were sent with a null container,
     * which is how pre-requests go out. Exceptions are printed and swallowed.
     */
    protected void release(HybridContainer container, HttpBaseAction httpAction) {
        try {
            if (httpAction != null) {
                httpAction.release(container);
                if (PreHttp.isEnabled()) {
                    clearAllRequest();
                    httpAction.release(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Network callback for one pre-request and the link to the page that claims it. The result may
     * arrive before or after the page attaches, and either order delivers it to the page callback.
     */
    public static class PreHttpRequestHolder implements AsyncCallback, NoProguard {

        private AsyncCallback callback;
        private JSONObject requestArgs;
        NativeResponse response;
        private String compId;
        private String page;

        /**
         * Set by onRequestFinish or onRequestFailed and passed on to the page monitor.
         */
        private MApiRequest mApiRequest;
        private MApiResponse mApiResponse;
        private boolean requestSucceed;

        private HybridContainer container;

        public PreHttpRequestHolder(String compId, String page) {
            this.compId = compId;
            this.page = page;
        }

        @Override
        public void callback(NativeResponse result) {
            // The response is stored first. If no page is attached yet, nothing more happens and
            // it waits for setCallback to replay it.
            response = result;
            if (callback != null) {
                callback.callback(result);
                onPreHttpFinish(container, mApiRequest, mApiResponse, requestSucceed);

                // The result has been delivered, so the holder clears its callback and removes
                // itself from the registry list.
                release();
            }
        }

        public JSONObject getRequestArgs() {
            return requestArgs;
        }

        protected void onPreHttpFinish(HybridContainer container, MApiRequest request, MApiResponse response, boolean success) {
            if (container != null) {
                PageLandedMonitor monitor = container.getPageLandedMonitor();
                if (monitor != null) {
                    monitor.addHttp(request, response);
                }
            }
        }

        /**
         * Removes this holder by compId and page, the same keys it was registered under. Only the
         * callback is cleared; the container is kept.
         */
        public void release() {
            callback = null;
            Map<String, List<PreHttpRequestHolder>> map = PreHttpBaseAction.sPreHttpRequests.get(compId);
            if (map != null) {
                List<PreHttpRequestHolder> list = map.get(page);
                if (list != null && !list.isEmpty()) {
                    list.remove(this);
                }
            }
        }

        /**
         * Attaches a page. If the response is already here, it is posted to the main thread, the
         * monitor is told, and true is returned so the caller removes the holder. Otherwise it
         * returns false and delivery happens later in callback. A null callback, as passed by
         * clearAllRequest, always yields false.
         */
        public boolean setCallback(final AsyncCallback callback, HybridContainer container) {
            this.container = container;
            this.callback = callback;
            if (container != null) {
                PageLandedMonitor monitor = container.getPageLandedMonitor();
                if (monitor != null) {
                    monitor.sendRequest(mApiRequest);
                }
            }
            if (response != null && callback != null) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Profiler.sEnable) {
                            Profiler.milestone("PreHttpBaseAction.postResult");
                        }
                        callback.callback(response);
                    }
                });
                onPreHttpFinish(this.container, mApiRequest, mApiResponse, requestSucceed);
                return true;
            }
            return false;
        }

        public void setRequestArgs(JSONObject requestArgs) {
            this.requestArgs = requestArgs;
        }
    }
}
