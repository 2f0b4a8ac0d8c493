/*
 * Adapts the client's Call to the exchange that the engine executors drive. sendRequest runs the
 * whole call synchronously and keeps its response; readResponse only checks that this happened,
 * and getResponse hands the response out. Failures to reach the host become RouteException and
 * argument errors become RequestException, while other IOExceptions pass through. followUpRequest
 * and recover always return null. Of the constructor's arguments, only the client, request,
 * allocation and prior response are kept.
 */
package com.baidu.ultranet.internal.http;

import com.baidu.ultranet.Call;
import com.baidu.ultranet.HttpUrl;
import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.Request;
import com.baidu.ultranet.Response;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;

import okio.Sink;

/**
 * One exchange for the engine executors, made by the client's call (okhttp's Call underneath).
 * okhttp follows redirects and retries other routes itself, so an exchange has no follow-up and
 * nothing left to recover.
 */
public final class HttpEngine {
    private final OkHttpClient client;
    private final Request request;
    private final Response priorResponse;
    private StreamAllocation streamAllocation;
    private Call call;
    private Response response;

    public HttpEngine(OkHttpClient client, Request request, boolean bufferRequestBody,
            boolean callerWritesRequestBody, boolean forWebSocket, StreamAllocation streamAllocation,
            Sink requestBodyOut, Response priorResponse) {
        this.client = client;
        this.request = request;
        this.streamAllocation = streamAllocation;
        this.priorResponse = priorResponse;
    }

    /**
     * Makes the call; a failure to reach the server is a RouteException.
     */
    public void sendRequest() throws RequestException, RouteException, IOException {
        // A call after a response exists returns at once instead of executing the request again.
        if (response != null) {
            return;
        }
        call = client.newCall(request);
        // Replaces any allocation passed to the constructor, so a later release() acts on this
        // call.
        streamAllocation = new StreamAllocation(call);
        try {
            response = call.execute();
            if (priorResponse != null) {
                // When a prior response was given, it is attached so the chain from earlier
                // responses stays visible to the caller.
                response = response.newBuilder().priorResponse(priorResponse).build();
            }
            // Marked only after success, so a release() that runs before this point cancels the
            // call.
            streamAllocation.answered();
        } catch (UnknownHostException | ConnectException | NoRouteToHostException e) {
            throw new RouteException(e);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from the call means a malformed request; wrapping it in
            // RequestException tells callers a retry will not help.
            throw new RequestException(new IOException(e.getMessage(), e));
        }
    }

    /**
     * The response arrived with sendRequest.
     */
    public void readResponse() throws IOException {
        if (response == null) {
            throw new IllegalStateException("call sendRequest() first");
        }
    }

    public Response getResponse() {
        if (response == null) {
            throw new IllegalStateException();
        }
        return response;
    }

    /**
     * okhttp followed any redirect already.
     */
    public Request followUpRequest() {
        return null;
    }

    /**
     * okhttp tried the other routes already.
     */
    public HttpEngine recover(IOException e, Sink requestBodyOut) {
        return null;
    }

    public boolean sameConnection(HttpUrl followUp) {
        HttpUrl url = request.url();
        // The scheme counts too: http and https on the same host and port are different
        // connections.
        return url.host().equals(followUp.host()) && url.port() == followUp.port()
                && url.scheme().equals(followUp.scheme());
    }

    public StreamAllocation close() {
        // Before sendRequest there is no call, so an allocation made here holds null and its
        // release() cancels nothing.
        if (streamAllocation == null) {
            streamAllocation = new StreamAllocation(call);
        }
        return streamAllocation;
    }

    public void releaseStreamAllocation() {
        close().release();
    }

    public void cancel() {
        // Copied to a local so the null check and cancel() act on the same call.
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }
}
