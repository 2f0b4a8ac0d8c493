/*
 * Builds an HTTP request from a subclass's HttpRequestData and parser, turns it into a Volley
 * StringRequest, and passes it with this requester to RequestManager. A successful body is parsed
 * with the protocol code and delivered as a BaseResponse; a null parse result becomes retcode -3,
 * and a Volley error becomes a fresh BaseResponse with retcode -1. The built request is kept as
 * the worker, so cache, retry and cancel calls only reach it after startRequest has run.
 */
package com.common.volley.http;

import android.text.TextUtils;

import com.baidu.newbridge.utils.LogUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public abstract class AbstractRequester implements IRequest {

    public static final String TAG = "AbstractRequester";

    protected int mProtocol = Protocol.JSON;

    IResponseListener mListener;

    /**
     * Request built by the latest execute call; null until one is built, and replaced by each
     * later start.
     */
    private Request<?> mWorker;

    private IResponseProgressListener mProgressListener;

    public interface Protocol {
        int JSON = 0;
        int XML = 1;
        int PROTOCOL_BUFFER = 2;
        int DEPRECATED_PROTOCOL = -1;
    }

    public AbstractRequester() {
        this(Protocol.JSON);
    }

    AbstractRequester(int protocol) {
        mProtocol = protocol;
    }

    /**
     * Builds the request data (url, params, headers); a null result skips the request.
     */
    protected abstract HttpRequestData createSendData();

    protected abstract IParser<BaseResponse> createParser();

    /**
     * Picks the method from the data, and PUT wins over GET with POST as the fallback: put=true
     * with get=true gives PUT, while put=false with get=false gives POST.
     */
    protected Request<?> createRequest(HttpRequestData data, Response.ErrorListener errorListener,
            final IResponseListener responseListener, final IParser<?> parser) {
        int method = Request.Method.POST;
        if (data.isPut()) {
            method = Request.Method.PUT;
        } else if (data.isGet()) {
            method = Request.Method.GET;
        }
        String url = data.getUrl();
        final int m = method;
        Request<String> stringRequest = new StringRequest(method,
                url, null, errorListener) {
            // Overridden so the null listener given to the constructor is never needed; parsing
            // and delivery to responseListener both happen here.
            @Override
            protected void deliverResponse(String responseString) {
                BaseResponse response = (BaseResponse) parser.parse(responseString, mProtocol);
                if (response == null) {
                    response = new BaseResponse();
                    response.setRetcode(-3);
                }
                if (responseListener != null) {
                    responseListener.onRequestComplete(response);
                }
            }

            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> superMap = super.getParams();
                // POST and GET read their own parameter tables from the data; PUT keeps whatever
                // the superclass returns.
                if (m == Method.POST) {
                    superMap = data.getPostParam();
                } else if (m == Method.GET) {
                    superMap = data.getGetParam();
                }
                return superMap;
            }

            // The cookie goes in first and custom headers after, so a custom header named Cookie
            // replaces the data's cookie.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                if (!TextUtils.isEmpty(data.getCookie())) {
                    map.put("Cookie", data.getCookie());
                }
                if (data.getHeaders() != null && data.getHeaders().size() > 0) {
                    Hashtable<String, String> customHeaders = data.getHeaders();
                    Iterator<String> customerIterator = customHeaders.keySet().iterator();
                    while (customerIterator.hasNext()) {
                        String key = customerIterator.next();
                        map.put(key, customHeaders.get(key));
                    }
                }
                return map;
            }
        };
        // Every request built here skips the Volley cache, so shouldCache reports false once a
        // request exists.
        stringRequest.setShouldCache(false);
        return stringRequest;
    }

    protected Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {

            // Reads the mListener field when the error arrives instead of capturing a listener,
            // and sends no error detail, only retcode -1.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mListener != null) {
                    BaseResponse response = new BaseResponse();
                    response.setRetcode(-1);
                    mListener.onRequestComplete(response);
                }
            }
        };
    }

    /**
     * When createSendData returns null, nothing is built or queued, mWorker keeps its previous
     * value and the listener is never called.
     */
    private void execute(IResponseListener listener) {
        HttpRequestData data = createSendData();
        if (data != null) {
            IParser<BaseResponse> parser = createParser();
            mWorker = createRequest(data, errorListener(), listener, parser);
            RequestManager.addRequest(mWorker, this);
        }
    }

    @Override
    public final void startRequest(IResponseListener listener) {
        mListener = listener; 
        try {
            // Any exception from building or queuing is logged and swallowed, so the listener gets
            // no response in that case.
            execute(listener);
        } catch (Exception e) {
            LogUtil.e(TAG, "exception when start request", e);
        }
    }

    @Override
    public void setProgressListener(IResponseProgressListener listener) {
        mProgressListener = listener;
    }

    @Override
    public void setRetryPolicy(RetryPolicy retryPolicy) {
        if (mWorker != null) {
            mWorker.setRetryPolicy(retryPolicy);
        }
    }

    @Override
    public boolean shouldCache() {
        // Before the first request is built this reports true, although the built request itself
        // starts with caching off.
        if (mWorker == null)
            return true;
        return mWorker.shouldCache();
    }

    @Override
    public void setShouldCache(boolean shouldCache) {
        if (mWorker != null) {
            mWorker.setShouldCache(shouldCache);
        }
    }

    @Override
    public void cancel() {
        if (mWorker != null) {
            mWorker.cancel();
        }

    }

    @Override
    public boolean isCanceled() {
        return mWorker != null ? mWorker.isCanceled() : false;
    }
}
