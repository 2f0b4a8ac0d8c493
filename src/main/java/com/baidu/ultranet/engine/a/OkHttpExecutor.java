/*
 * Runs one request through HttpEngine, looping over recovery retries and follow-up requests until
 * a final response is read. Each pass sends and reads with the current engine. A route or I/O
 * failure may be replaced by a recovered engine. A follow-up request gets a new engine that keeps
 * the stream allocation when it can use the same connection. Retry count, redirect URLs and
 * Content-Encoding go into the request's journal on every exit, including thrown failures.
 * cancel() may run on another thread and is seen at the start of the next pass.
 */
package com.baidu.ultranet.engine.a;

import com.baidu.ultranet.Call;
import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.Request;
import com.baidu.ultranet.Response;
import com.baidu.ultranet.engine.Executor2;
import com.baidu.ultranet.extent.log.Journal;
import com.baidu.ultranet.internal.http.HttpEngine;
import com.baidu.ultranet.internal.http.RequestException;
import com.baidu.ultranet.internal.http.RouteException;
import com.baidu.ultranet.internal.http.StreamAllocation;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

public final class OkHttpExecutor implements Executor2 {
    /**
     * Volatile because cancel() sets it from another thread. The engine field is read there too,
     * to cancel the attempt in flight.
     */
    private volatile boolean canceled;
    private HttpEngine engine;
    private List<String> redirects;

    @Override
    public Response execute(Call call, OkHttpClient client, Request request, boolean closeSocketIfFail) throws IOException {
        boolean releaseConnection = true;
        engine = new HttpEngine(client, request, false, false, closeSocketIfFail, null, null, null);
        int redirectionCount = 0;
        int retryCount = 0;
        Journal journal = request.journal();
        Response response = null;
        try {
            while (true) {
                // Checked at the top of every pass, so a cancel during a retry or redirect is seen
                // before the next send.
                if (canceled || call.isCanceled()) {
                    engine.releaseStreamAllocation();
                    throw new IOException("Canceled");
                }
                // Reset each pass. It stays true only when send or read threw without recovery,
                // and then the finally block closes the engine and releases its allocation.
                releaseConnection = true;
                try {
                    engine.sendRequest();
                    engine.readResponse();
                    releaseConnection = false;
                } catch (RequestException e) {
                    // The attempt to interpret the request failed. Give up.
                    throw e.getCause();
                } catch (RouteException e) {
                    // The attempt to connect via a route failed. The request will not have been sent.
                    HttpEngine retryEngine = engine.recover(e.getLastConnectException(), null);
                    // A recovered engine takes over the same request. releaseConnection is cleared
                    // before the finally block runs, so the allocation it inherits is not
                    // released.
                    if (retryEngine != null) {
                        releaseConnection = false;
                        engine = retryEngine;
                        ++retryCount;
                        continue;
                    }
                    // Give up; recovery is not possible.
                    throw e.getLastConnectException();
                } catch (IOException e) {
                    // An attempt to communicate with a server failed. The request may have been sent.
                    HttpEngine retryEngine = engine.recover(e, null);
                    if (retryEngine != null) {
                        releaseConnection = false;
                        engine = retryEngine;
                        ++retryCount;
                        continue;
                    }
                    // Give up; recovery is not possible.
                    throw e;
                } finally {
                    if (releaseConnection) {
                        StreamAllocation streamAllocation = engine.close();
                        streamAllocation.release();
                    }
                }

                // Reached only after a successful read. followUpRequest returns null when no
                // further request is needed, which ends the loop.
                response = engine.getResponse();
                Request followUp = engine.followUpRequest();
                if (followUp == null) {
                    break;
                }
                // Created on the first redirect, so the journal receives null when there were
                // none.
                if (redirects == null) {
                    redirects = new ArrayList<>(2);
                }
                redirects.add(followUp.url().toString());
                StreamAllocation streamAllocation = engine.close();
                // Follow-ups 1 to 20 are allowed. The 21st gives 21 > 20, so it releases the
                // allocation and throws.
                if (++redirectionCount > 20) {
                    streamAllocation.release();
                    throw new ProtocolException("Too many follow-up requests: " + redirectionCount);
                }
                // The allocation is passed on only when the follow-up URL can use the same
                // connection. Otherwise it is released and the new engine starts without one.
                if (!engine.sameConnection(followUp.url())) {
                    streamAllocation.release();
                    streamAllocation = null;
                }
                engine = new HttpEngine(client, followUp, false, false, closeSocketIfFail, streamAllocation, null, response);
            }
            // The allocation is released here only when closeSocketIfFail is false. Otherwise it
            // stays with the engine that produced the returned response.
            if (!closeSocketIfFail) {
                engine.releaseStreamAllocation();
            }
            return response;
        } finally {
            // Runs on success and on every exception, so failed attempts also record their retries
            // and redirects. Content-Encoding is recorded only when some pass read a response.
            if (journal != null) {
                journal.setRetryCount(retryCount);
                journal.setRedirects(redirects);
                if (response != null) {
                    journal.setExtraInfo("content_encoding", response.header("Content-Encoding"));
                }
            }
        }
    }

    @Override
    public void cancel() {
        canceled = true;
        HttpEngine e = this.engine;
        if (e != null) {
            e.cancel();
        }
    }
}
