/*
 * Sends OkHttp requests asynchronously and delivers each request's start, success and failure to a
 * listener on the main thread. execute registers a ResultHandler under the request's tag, posts a
 * start message and enqueues the call with a DispatchCallback, which later removes that handler
 * and posts the outcome. cancel stops queued and running calls with the same tag and drops the
 * handler, so any outcome that still arrives is discarded.
 */
package com.baidu.tuan.net.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.tuan.net.config.SslSocketFactoryProvider;
import com.baidu.tuan.net.callback.RequestCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;
import com.pridevik.core.Logger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Single shared client. pendingCalls maps each request's tag, request.getRequest().tag(), to the
 * handler that delivers its events on the main thread.
 */
public class NetworkClient {
    private static final String logTag = NetworkClient.class.getSimpleName();
    private final OkHttpClient client;
    ConcurrentHashMap<Object, ResultHandler>  pendingCalls;

    /**
     * The instance is built the first time getInstance touches this holder class, and JVM class
     * initialization runs that only once.
     */
    private static class InstanceHolder {
        public static NetworkClient instance = new NetworkClient();
    }

    public static NetworkClient getInstance() {
        return InstanceHolder.instance;
    }

    private NetworkClient() {
        pendingCalls = new ConcurrentHashMap<Object, ResultHandler>();
        client = buildClient();
    }

    private OkHttpClient buildClient() {

        // Starts from a default OkHttpClient's builder, so only what is set below differs; each
        // timeout is 20 * 1000 ms, which is 20 seconds.
        OkHttpClient.Builder builder =new OkHttpClient().newBuilder();
        //set timeout time
        builder.readTimeout(20 * 1000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(20 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(20 * 1000, TimeUnit.MILLISECONDS);

        // OkHttp will not retry a failed connection by itself, so such failures go straight to
        // onFailure and become error -1.
        builder.retryOnConnectionFailure(false);
        //set up the https secure solution
        builder.sslSocketFactory(SslSocketFactoryProvider.getInstance().getSocketFactory(),
                SslSocketFactoryProvider.getInstance().getTrustManager());
        return builder.build();

    }

    /**
     * A null Request2 or a null OkHttp request returns after a debug log: no start message, no
     * call and no callback.
     */
    public void execute(Request2 request, RequestCallback listener) {
        if (request == null) {
            Logger.debug("OKHttpRequest is null");
            return;
        }

        Request okRequest = request.getRequest();
        if (okRequest == null) {
            Logger.debug("Request is null");
            return;
        }

        // If the tag already has a handler, that earlier listener stays registered and gets this
        // call's outcome, and no second start message is sent.
        if (!pendingCalls.containsKey(request.getRequest().tag())) {
            ResultHandler mainHandler = new ResultHandler(listener);
            // Registered before enqueue, so even a call that finishes at once finds its handler.
            pendingCalls.put(request.getRequest().tag(), mainHandler);
            // notify request start

            Message msg = mainHandler.obtainMessage();
            // Message codes: 1 start, 2 finish, 3 failed, matching ResultHandler's switch.
            msg.what = 1;
            msg.obj = request;
            mainHandler.sendMessage(msg);
        }

        Call call = client.newCall(okRequest);
        call.enqueue(new DispatchCallback(this,request));
    }

    /**
     * Does nothing unless doCancelTask is true and the request has an OkHttp request.
     */
    public void cancel(Request2 request, boolean doCancelTask) {
        if (request == null || request.getRequest() == null) {
            return;
        }

        if (doCancelTask) {
            Object tag = request.getRequest().tag();

            /**
             * Cancels all scheduled tasks tagged with {@code tag}.
             */
            for (Call call : this.client.dispatcher().queuedCalls()) {
                // Tags are matched with equals, so every queued or running call with an equal tag
                // is cancelled, not only this request's.
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }

            /**
             * Cancels all running tasks tagged with {@code tag}.
             */
            for (Call call : this.client.dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }

            // With the handler gone, a DispatchCallback that completes later finds nothing and
            // drops its outcome, so the listener gets no finish or failure after cancel.
            pendingCalls.remove(tag);
        }
    }

    /**
     * Holds the listener weakly, so the handler waiting in pendingCalls does not keep it alive;
     * once the listener is collected, every message is ignored.
     */
    static class ResultHandler extends Handler {

        private WeakReference<RequestCallback> listenerRef;

        public ResultHandler(RequestCallback listener) {
            //set the Loop be the main looper we can do the UI operation
            super(Looper.getMainLooper());
            this.listenerRef = new WeakReference<RequestCallback>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            RequestCallback listener = listenerRef.get();
            if (listener == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    listener.onRequestStart((Request2) msg.obj);
                    break;

                case 2:
                    RequestResult successResponse = (RequestResult) msg.obj;
                    listener.onRequestFinish(successResponse);
                    break;

                case 3:
                    RequestResult failedResponse = (RequestResult) msg.obj;
                    listener.onRequestFailed(failedResponse);
                    break;

                default:
                    break;
            }
        }
    }

}
