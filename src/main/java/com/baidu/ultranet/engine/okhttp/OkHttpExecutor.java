/*
 * Runs one call on the internal HttpEngine, looping over retries and follow-up requests until
 * there is a final response, a failure or a cancellation. On each pass it sends the request and
 * reads the response. A recoverable failure swaps in the engine returned by recover() and repeats
 * the pass. A follow-up builds a new HttpEngine, reusing the stream allocation when the connection
 * matches. The retry count and the follow-up URLs gathered in the fields are written into the
 * final response's Journal.
 */
package com.baidu.ultranet.engine.okhttp;

import com.baidu.ultranet.Call;
import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.Request;
import com.baidu.ultranet.Response;
import com.baidu.ultranet.engine.EngineExecutor;
import com.baidu.ultranet.extent.log.Journal;
import com.baidu.ultranet.internal.http.HttpEngine;
import com.baidu.ultranet.internal.http.RequestException;
import com.baidu.ultranet.internal.http.RouteException;
import com.baidu.ultranet.internal.http.StreamAllocation;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

public class OkHttpExecutor implements EngineExecutor {
    /**
     * Created on the first follow-up only, so it stays null, and the journal receives null, when
     * there was no redirect.
     */
    private List<String> redirectUrls;
    /**
     * Volatile so that a cancel() from another thread is seen by the loop; it is checked only at
     * the start of each pass, not while a send or read is in progress.
     */
    private volatile boolean cancel;

    @Override
    public void cancel() {
        cancel = true;
    }

    @Override
    public Response execute(Call call, OkHttpClient client, Request request, boolean forWebSocket) throws IOException {
        HttpEngine engine = new HttpEngine(client, request, false,
                false, forWebSocket, null, null, null);

        int followUpCount = 0;
        int retryCount = 0;
        while (!cancel && !call.isCanceled()) {
            try {
                try {
                    engine.sendRequest();
                    engine.readResponse();
                } catch (RequestException e) {
                    // An attempt to interpret a request failed.
                    throw e.getCause();
                } catch (RouteException e) {
                    // The attempt to connect via a route failed. The request will not have been sent.
                    HttpEngine retryEngine = engine.recover(e.getLastConnectException(), null);
                    // recover returns null when no further attempt is possible. retryCount counts
                    // route and I/O recoveries together.
                    if (retryEngine != null) {
                        retryCount++;
                        engine = retryEngine;
                        continue;
                    }
                    // Give up; recovery is not possible.
                    throw e.getLastConnectException();
                } catch (IOException e) {
                    // An attempt to communicate with a server failed. The request may have been sent.
                    HttpEngine retryEngine = engine.recover(e, null);
                    if (retryEngine != null) {
                        retryCount++;
                        engine = retryEngine;
                        continue;
                    }

                    // Give up; recovery is not possible.
                    throw e;
                }
            } catch (Throwable e) {
                // We're throwing. Release any resources.
                engine.close().release();
                throw e;
            }

            Response response = engine.getResponse();
            // A null follow-up means this response is final; otherwise another hop is needed.
            Request followUp = engine.followUpRequest();

            if (followUp == null) {
                // WebSocket calls leave the stream allocation held here.
                if (!forWebSocket) {
                    engine.releaseStreamAllocation();
                }

                Journal journal = response.journal();
                if (journal != null) {
                    journal.setRetryCount(retryCount);
                    journal.setRedirects(redirectUrls);
                }

                return response;
            }

            if (redirectUrls == null) {
                redirectUrls = new ArrayList<>(2);
            }
            // Records each follow-up target, so a chain A→B→C records [B, C].
            redirectUrls.add(followUp.url().toString());

            StreamAllocation streamAllocation = engine.close();

            // Pre-increment lets 20 follow-ups through; the 21st throws with the count 21 in its
            // message.
            if (++followUpCount > 20) {
                streamAllocation.release();
                throw new ProtocolException("Too many follow-up requests: " + followUpCount);
            }

            // The allocation is carried into the next engine only when the follow-up URL can use
            // the same connection; otherwise it is released and the new engine starts without one.
            // The previous response is passed along as the prior response.
            if (!engine.sameConnection(followUp.url())) {
                streamAllocation.release();
                streamAllocation = null;
            }

            engine = new HttpEngine(client, followUp, false,
                    false, forWebSocket, streamAllocation, null, response);
        }

        // Reached only when a cancel flag ends the loop.
        engine.releaseStreamAllocation();
        throw new IOException("Canceled");
    }
}
