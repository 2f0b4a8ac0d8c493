/*
 * Sends API requests through the platform HTTP proxy and delivers the parsed results to listeners.
 * Each request's config is looked up by class, the request is wrapped with account credentials in
 * a JSON {header, body} envelope, and it is sent from a cached thread pool. The reply passes
 * through a filter chain that leaves a String, which is split into a DRHeader and a typed body
 * object. The listener then gets an ApiResponse on the main thread, marked as a network error, API
 * error, null response or no error.
 */
package com.baidu.ecom.paymodule.net;

import android.content.Context;

import com.baidu.ecom.paymodule.IApiModule;
import com.baidu.ecom.paymodule.PayModule;
import com.baidu.ecom.paymodule.base.SystemUtil;
import com.baidu.wolf.sdk.core.ModuleProvider;
import com.baidu.wolf.sdk.pubinter.httpproxy.CIBuilder;
import com.baidu.wolf.sdk.pubinter.httpproxy.CIHttpFilterChain;
import com.baidu.wolf.sdk.pubinter.httpproxy.CIHttpProxyConfiguration;
import com.baidu.wolf.sdk.pubinter.httpproxy.CIHttpResponse;
import com.baidu.wolf.sdk.pubinter.httpproxy.IHttpFilter;
import com.baidu.wolf.sdk.pubinter.httpproxy.IHttpRequest;
import com.baidu.wolf.sdk.pubinter.httpproxy.IHttpSession;
import com.baidu.wolf.sdk.pubinter.httpproxy.IHttpproxyModule;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DrApiModule implements IApiModule {
    Context context;
    ApiConfigProvider apiConfigProvider;
    private ExecutorService service;
    Gson gson = new Gson();
    /**
     * One envelope header is shared by all requests; its fields are refreshed from the account
     * module each time a body is built.
     */
    HeaderRequest.Header header;
    public DrApiModule(Context context, ApiConfigProvider apiConfigProvider) {
        this.context = context;
        this.apiConfigProvider = apiConfigProvider;
        service = Executors.newCachedThreadPool();
        header = new HeaderRequest.Header();
    }

    /**
     * Builds the proxy configuration for plain responses: a JSON content type, the account UUID
     * and Accept headers, and a filter chain that turns the response stream into a UTF-8 String,
     * which requestAsync later casts to String.
     */
    final CIHttpProxyConfiguration getConfig() {
        HashMap<String, String> httpHeader = new HashMap<String, String>();
        httpHeader.put("Content-Type", "text/json; charset=utf-8");
        httpHeader.put("uuid", PayModule.getInstance().getAccountModule().getUUID());
        httpHeader.put("Accept", "*/*");
        IHttpproxyModule iHttpproxyModule = ModuleProvider.getInstance(context).getHttpProxyModule();
        CIBuilder ciBuilder = iHttpproxyModule.getBuilder(context);
        CIHttpFilterChain filters = iHttpproxyModule.getHttpFilterChain();
        // add http filter
        filters.addFilter(new ConnectionToStringFilter("utf-8",
                ConnectionToStringFilter.ORI_STREAM));
        filters.addFilter(new IHttpFilter() {

            @Override
            public Object doFilter(int type, Object obj, IHttpSession session, Object object) throws Exception {
                return object;
            }
        });
        ciBuilder.setFilterChain(filters);
        ciBuilder.setHttpHeader(httpHeader);

        return ciBuilder.build();
    }

    /**
     * Same as getConfig but for gzip-compressed responses: it has no Accept header and adds an
     * un-gzip step before the string conversion.
     */
    final CIHttpProxyConfiguration getGzipConfig() {
        HashMap<String, String> httpHeader = new HashMap<String, String>();
        httpHeader.put("Content-Type", "text/json; charset=utf-8");
        httpHeader.put("uuid", PayModule.getInstance().getAccountModule().getUUID());
        IHttpproxyModule iHttpproxyModule = ModuleProvider.getInstance(context).getHttpProxyModule();
        CIBuilder ciBuilder = iHttpproxyModule.getBuilder(context);
        CIHttpFilterChain filters = iHttpproxyModule.getHttpFilterChain();
        // add http filter

        filters.addFilter(new ConnectionUnGzipFilter());
        filters.addFilter(new ConnectionToStringFilter("utf-8",
                ConnectionToStringFilter.ORI_STREAM));
        filters.addFilter(new IHttpFilter() {

            @Override
            public Object doFilter(int type, Object obj, IHttpSession session, Object object)
                    throws Exception {
                return object;
            }
        });
        ciBuilder.setFilterChain(filters);
        ciBuilder.setHttpHeader(httpHeader);
        return ciBuilder.build();
    }

    @Override
    public <T, K> void requestAsync(final T request, ApiListener<T, K> listener) {
        // Delegates with a null extra, so the listener receives null as its third argument.
        requestAsync(request, null, listener);
    }

    @Override
    public <T, K> void requestAsync(final T request, final Object extra,
            final ApiListener<T, K> listener) {
        // The blocking HTTP call and the parsing run on the pool thread; only the listener
        // callbacks go to the main thread.
        service.execute(new Runnable() {
            @Override
            public void run() {
                final ApiConfig config = apiConfigProvider.getConfig(request);
                // With no config registered for the request's class, the method ends silently and
                // the listener is never called.
                if (config != null) {
                    IHttpRequest req = new IHttpRequest() {
                        @Override
                        public byte[] getHttpContent() {
                            // The body is built when the proxy asks for it, reading the
                            // credentials at that moment; it is sent as UTF-8 JSON shaped like
                            // {"header":{username,password,token,uuid,account_type},"body":<request>}.
                            byte[] data = null;
                            try {
                                header.username = PayModule.getInstance().getAccountModule().getUserName();
                                header.password = PayModule.getInstance().getAccountModule().getSessionId();
                                header.token = PayModule.getInstance().getAccountModule().getToken();
                                header.uuid = PayModule.getInstance().getAccountModule().getUUID();
                                header.account_type = PayModule.getInstance().getAccountModule().getAccountType();
                                HeaderRequest r = new HeaderRequest(header, request);
                                String json = gson.toJson(r);
                                data = json.getBytes("UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If building the body fails, the request is still sent, with an
                                // empty body.
                                data = new byte[]{};
                            }
                            return data;
                        }
                    };
                    // The proxy gets the config's URL and request-gzip flag; the response-gzip
                    // flag chooses which filter configuration decodes the reply.
                    CIHttpResponse httpResponse = ModuleProvider.getInstance(context)
                            .getHttpProxyModule().getHttpProxy()
                            .httpRequest(0, request, config.getUrl(), req,
                                    config.isRequestGzip(),
                                    config.isResponseGzip() ? getGzipConfig() : getConfig());
                    // Any status other than 200 is reported as NETWORK_ERROR with no body, and the
                    // listener's third argument here is null rather than extra.
                    if (httpResponse.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        if (listener != null) {
                            final ApiListener<T, K> sListener = listener;
                            SystemUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    sListener.onComplete(request, new ApiResponse<K>(
                                            ApiError.NETWORK_ERROR, null, false), null);
                                }
                            });
                        }
                        return;
                    }

                    // parse header body
                    Object responseObject = null;

                    // The header is parsed separately, so a missing or bad "header" object leaves
                    // it null without blocking the body parse.
                    DRHeader header = null;
                    try {
                        // The cast relies on the filter chain having produced a String; anything
                        // else throws and is caught below.
                        JSONObject responseJsonObj = new JSONObject((String) httpResponse.getRecevicedObject());
                        String headerJson = responseJsonObj.getJSONObject("header").toString();
                        header = gson.fromJson(headerJson, DRHeader.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        JSONObject responseJsonObj = new JSONObject((String) httpResponse.getRecevicedObject());
                        if (responseJsonObj.has("body")) {
                            JSONObject bodyObject = responseJsonObj.getJSONObject("body");
                            String json;

                            // There are three body layouts. Service calls carry the payload as a
                            // JSON string in body.responseData. NewBaseDrResponse types take the
                            // first entry of body.data, itself a JSON string, or an empty object
                            // when data is absent. Other types map the whole body object.
                            if (config instanceof ServiceApiConfig) {
                                json = bodyObject.getString("responseData");
                                responseObject = gson.fromJson(json, config.getResponseClass());
                            } else if (NewBaseDrResponse.class.isAssignableFrom(config.getResponseClass())) {
                                if (bodyObject.has("data")) {
                                    json = bodyObject.getJSONArray("data").getString(0);
                                    responseObject = gson.fromJson(json, config.getResponseClass());
                                } else {
                                    responseObject = gson.fromJson("{}", config.getResponseClass());
                                }
                            } else {
                                responseObject = gson.fromJson(bodyObject.toString(), config.getResponseClass());
                            }
                        } else {
                            // A reply with no "body" still yields an instance with default field
                            // values, so the listener sees a non-null object.
                            responseObject = gson.fromJson("{}", config.getResponseClass());
                        }
                    } catch (Exception e) {
                        // On any parse error responseObject stays null, and the listener gets
                        // RESPONSE_NULL_ERROR.
                        e.printStackTrace();
                    }

                    if (responseObject instanceof BaseDrResponse) {
                        ((BaseDrResponse) responseObject).setHeader(header);
                    }

                    if (listener != null) {
                        final Object object = responseObject;
                        final DRHeader sHeader = header;
                        final ApiListener<T, K> sListener = listener;
                        SystemUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (object != null) {
                                    // getStatus may take its value from the first failure code.
                                    // For example, status 0 with failures [{code 5}] gives 5, so
                                    // the result is API_ERROR, with the parsed object still passed
                                    // along.
                                    if (sHeader != null && sHeader.getStatus() != 0) {
                                        if (object instanceof BaseDrResponse) {
                                            ((BaseDrResponse) object).setHeader(sHeader);
                                        }
                                        sListener.onComplete(request, new ApiResponse<K>(
                                                ApiError.API_ERROR, (K) object, false), extra);
                                    } else {
                                        sListener.onComplete(request, new ApiResponse<K>(
                                                ApiError.NO_ERROR, (K) object, false), extra);
                                    }
                                } else {
                                    // When the body is null, no header reaches the listener.
                                    sListener.onComplete(request, new ApiResponse<K>(
                                            ApiError.RESPONSE_NULL_ERROR, null, false), extra);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

}
