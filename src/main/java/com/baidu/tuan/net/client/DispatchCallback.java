/*
 * Runs on OkHttp's callback thread for one enqueued request. It wraps the outcome in a
 * RequestResult and posts it to the handler NetworkClient registered under the request's tag:
 * message 2 on success, 3 on failure.
 */
package com.baidu.tuan.net.client;

import android.os.Message;

import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.ErrorInfo;
import com.baidu.tuan.net.response.RequestCallback;
import com.baidu.tuan.net.response.RequestResult;
import com.pridevik.core.Logger;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Takes the handler registered under one request's tag and sends it the outcome; if cancel removed
 * that handler, the outcome is dropped.
 */
class DispatchCallback extends RequestCallback {

    final NetworkClient owner;
    final Request2 request;

    DispatchCallback(NetworkClient owner, Request2 request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void handleSuccess(Call call, Response response) {
        // RequestResult reads the body bytes here, which must happen before handleSuccess returns
        // because RequestCallback closes the body afterward.
        RequestResult responseResult = new RequestResult(request, response, response.body(), null);

        // remove rather than get, so only one outcome per registration reaches a handler, and a
        // later execute with the same tag registers a fresh one.
        NetworkClient.ResultHandler mainHandler = owner.pendingCalls.remove(request.getRequest().tag());
        if (mainHandler != null) {
            Message msg = mainHandler.obtainMessage();
            msg.what = 2;
            msg.obj = responseResult;
            mainHandler.sendMessage(msg);
        }
    }

    @Override
    public void handleFailure(Call call, Response response, Exception e) {
        ErrorInfo error = null;
        // With no response, meaning a transport failure, the code is -1 with a no-network message.
        // A non-success response, or an exception thrown while handling one, gives -2 with a
        // server-busy message. The exception does not change the code.
        if (response == null) {
            error = new ErrorInfo(-1, "网络不可用，请检查网络连接是否正常");
        } else {
            Logger.debug(response.message());
            error = new ErrorInfo(-2, "服务器繁忙，稍后再试~");

        }
        // The response is passed as null, so the failure result carries no body bytes.
        RequestResult error_response = new RequestResult(request, null, null, error);
        NetworkClient.ResultHandler mainHandler = owner.pendingCalls.remove(request.getRequest().tag());
        if (mainHandler != null) {
            Message msg = mainHandler.obtainMessage();
            msg.what = 3;
            msg.obj = error_response;
            mainHandler.sendMessage(msg);
            Logger.debug("onRequestFailed(Call call, Response response, Exception e)");
        }
    }
}
