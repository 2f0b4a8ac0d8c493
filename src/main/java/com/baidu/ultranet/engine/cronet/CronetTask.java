/*
 * Runs a single HTTP request through a Cronet UrlRequest and hands the result back through the
 * engine's executor. run registers the task, builds the request from the argument bundle, starts
 * it and blocks in a MessageLoop that terminal callbacks quit. When a response starts, the header
 * bundle and a buffered stream over BodySource go out in a DeliveryRunnable. Body chunks then flow
 * from onReadCompleted into a shared buffer guarded by lock, which BodySource.read waits on. If
 * run ends with nothing delivered, deliverResult sends an error bundle instead. The first terminal
 * callback sets errored, so later ones cannot overwrite its outcome.
 */
package com.baidu.ultranet.engine.cronet;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.ultranet.Log;
import com.baidu.ultranet.bridge.RemoteCallback;
import com.baidu.ultranet.bridge.RemoteSource;
import com.baidu.ultranet.engine.cronet.bridge.CronetBundleCodec;
import com.baidu.ultranet.engine.cronet.bridge.JournalBundles;
import com.baidu.ultranet.engine.cronet.util.MessageLoop;
import com.baidu.ultranet.extent.log.Timeline;
import com.baidu.ultranet.utils.EngineException;
import com.baidu.ultranet.utils.IoUtils;
import com.baidu.ultranet.utils.KeepMethod;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okio.AsyncTimeout;
import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

import org.chromium.net.UrlRequest;
import org.chromium.net.UrlRequestException;
import org.chromium.net.UrlResponseInfo;

public final class CronetTask implements Runnable {
    private final CronetEngineWrapper engine;
    private final long taskId;
    private final Bundle requestArgs;
    private UrlRequest request;
    /**
     * Holds received body bytes until BodySource drains them; every access happens while holding
     * lock.
     */
    private final Buffer bodyBuffer = new Buffer();
    /**
     * Monitor for bodyBuffer: readers wait on it, and callbacks and cancel notify it.
     */
    private final Object lock = new Object();
    private URL currentUrl;
    private boolean followRedirects = true;
    private String urlString;
    /**
     * Overwritten by every callback, so it holds the info from the latest event.
     */
    UrlResponseInfo responseInfo;
    Map<String, String> requestInfo;
    /**
     * Created only on the first redirect with a location; stays null when none occurs.
     */
    ArrayList<String> redirectUrls;

    String remoteEndpoint;
    private ByteBuffer readBuffer;
    /**
     * Counts redirects already followed; it limits both redirect loops and the total number of
     * hops.
     */
    private int redirectCount;
    private RemoteSource interceptor;
    RemoteCallback listener;
    Exception error;
    /**
     * Set by the first terminal callback, whether the request failed, succeeded or was cancelled;
     * it guards against a second outcome.
     */
    private volatile boolean errored;
    private volatile boolean cancelled;
    private volatile boolean delivered;

    /**
     * Passed to the request builder; run blocks in its loop() until a terminal callback calls
     * quit().
     */
    private final MessageLoop state = new MessageLoop();

    Timeline timeline = new Timeline();

    private final AsyncTimeout connectTimeout = new ConnectTimeout(this);
    private final AsyncTimeout readTimeout = new ReadTimeout(this);
    private final AsyncTimeout writeTimeout = new WriteTimeout(this);

    public CronetTask(CronetEngineWrapper engine, Bundle requestArgs,
                      RemoteSource interceptor, RemoteCallback listener) {
        this.engine = engine;
        this.requestArgs = requestArgs;
        taskId = CronetBundleCodec.getRequestId(requestArgs);
        this.listener = listener;
        this.interceptor = interceptor;
        urlString = CronetBundleCodec.getUrl(requestArgs);

        // Each limit defaults to 10000 ms when the bundle lacks the key.
        int connectTimeout = requestArgs.getInt("connect_timeout", 10000);
        int readTimeout = requestArgs.getInt("read_timeout", 10000);
        int writeTimeout = requestArgs.getInt("write_timeout", 10000);
        this.connectTimeout.timeout(connectTimeout, TimeUnit.MILLISECONDS);
        this.readTimeout.timeout(readTimeout, TimeUnit.MILLISECONDS);
        this.writeTimeout.timeout(writeTimeout, TimeUnit.MILLISECONDS);
    }

    /**
     * Ends a timeout that may not have been entered, swallowing anything exit throws so cleanup in
     * run can continue.
     */
    private static void exitQuietly(AsyncTimeout timeout) {
        if (timeout != null) {
            try {
                timeout.exit();
            } catch (Throwable ignored) {
            }
        }
    }

    private void notifyWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Sends the failure-or-fallback result; a null error here means nothing was delivered, so an
     * EngineException stands in for it. The request-info map and redirect list ride along in the
     * same bundle.
     */
    private void deliverResult() {
        delivered = true;
        error = error == null ? new EngineException("engine fail to callback") : error;
        Bundle b = CronetBundleCodec.exceptionToBundle(error);
        JournalBundles.putStringMap(this.requestInfo, b);
        JournalBundles.putRedirectUrls(this.redirectUrls, b);
        engine.getExecutor().execute(new CompleteRunnable(this, b));
    }

    /**
     * Called once a result went to the listener: drops the listener, so that it hears from this
     * task only once.
     */
    static void finishDelivery(CronetTask task) {
        task.listener = null;
        if (Log.isLoggable(3)) {
            Log.d("ultranet_task", "delivered " + task.taskId);
        }
    }

    public final AsyncTimeout getWriteTimeout() {
        return writeTimeout;
    }

    public final long getTaskId() {
        return taskId;
    }

    /**
     * Safe to call before run: the flag alone stops run from building a request, and a live
     * request is cancelled so Cronet reports onCanceled. Waiting readers are woken to see the
     * flag.
     */
    public final void cancel() {
        cancelled = true;
        UrlRequest r = request;
        if (r != null) {
            r.cancel();
        }
        notifyWaiters();
    }

    @Override
    public final void run() {
        try {
            if (Log.isLoggable(3)) {
                Log.d("ultranet_task", "start " + taskId + " " + requestArgs.getString("url"));
            }
            engine.register(this);
            // A task cancelled before it started gets a Cancelled error and never builds a
            // request; the finally block then delivers that error.
            if (cancelled && error == null) {
                error = new IOException("Cancelled");
            }
            if (request == null && !cancelled) {
                RequestCallback requestCallback = new RequestCallback();
                request = CronetBundleCodec.bundleToUrlRequest(
                        this, requestArgs, interceptor, requestCallback, state, engine.getEngine());
                // The connect timeout starts before start() and is exited when a redirect or
                // response start arrives.
                connectTimeout.enter();
                request.start();
                timeline.setStartMillis(System.currentTimeMillis());
                // Blocks this thread until a terminal callback quits the loop.
                state.loop();
            }
        } catch (Exception e) {
            // Keeps an error already recorded by a callback rather than replacing it with the
            // thrown one; a non-Exception Throwable is wrapped in an IOException.
            error = error != null ? error : e;
            e.printStackTrace();
        } catch (Throwable t) {
            error = error != null ? error : new IOException(t);
            t.printStackTrace();
        } finally {
            // Only connect and write timeouts are exited here; the read timeout is entered and
            // exited inside each BodySource.read.
            exitQuietly(connectTimeout);
            exitQuietly(writeTimeout);

            // onResponseStarted sets delivered before handing off the stream, so a started
            // response is never followed by a second, error-only result.
            if (!delivered) {
                deliverResult();
            }

            interceptor = null;
            engine.unregister(this);
        }
        if (Log.isLoggable(3)) {
            Log.d("ultranet_task", (error == null ? "finish " : "fail ") + taskId + " " + requestArgs.getString("url"));
        }
    }

    /**
     * Blocking Source over bodyBuffer that the consumer reads on its own thread while Cronet
     * callbacks fill it.
     */
    private final class BodySource implements Source, KeepMethod {

        @Override
        public final long read(Buffer sink, long byteCount) throws IOException {
            if (Log.isLoggable(2)) {
                Log.v("ultranet", Thread.currentThread().getName() + " request " + taskId +
                                  " read");
            }
            // The wait and the buffer read share one lock hold, so a chunk cannot be appended
            // between the check and the read.
            synchronized (lock) {
                try {
                    readTimeout.enter();
                    // Returns once byteCount bytes are buffered, or on cancel or any terminal
                    // event. After the end, a short remainder is returned. Then, on success,
                    // okio's Buffer.read gives -1 on an empty buffer, which ends the stream.
                    // After a failure or cancel, the recorded error is thrown instead.
                    while (bodyBuffer.size() < byteCount && !errored && !cancelled && !errored && error == null) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Throwable t) {
                    readTimeout.exit();
                    throw t;
                }
                // Per okio's AsyncTimeout, exit() returns true when the deadline passed while
                // entered. For example, 10000 ms is 10,000,000,000 ns, and dividing by 1,000,000
                // gives the 10000 in the message.
                if (readTimeout.exit()) {
                    long timeoutMillis = readTimeout.timeoutNanos() / 1000000;
                    throw new SocketTimeoutException(
                            "cronet engine fail to read in " + timeoutMillis + "ms");
                }
                Exception failure = error;
                // Buffered bytes are drained before any error is raised. A cancel with no terminal
                // event and no error yields a plain Cancelled IOException, and a non-IO error is
                // wrapped.
                if (bodyBuffer.size() == 0 && (failure != null || (cancelled && !errored))) {
                    if (failure instanceof IOException) {
                        throw (IOException) failure;
                    }
                    throw failure == null ? new IOException("Cancelled") : new IOException(failure);
                }
                long read = bodyBuffer.read(sink, byteCount);
                if (Log.isLoggable(2)) {
                    Log.v("ultranet", Thread.currentThread().getName() + " request " + taskId +
                                      ", " + read + " bytes read");
                }
                return read;
            }
        }

        @Override
        public final void close() throws IOException {
        }

        @Override
        public final Timeout timeout() {
            return Timeout.NONE;
        }
    }

    private final class RequestCallback extends UrlRequest.Callback {
        @Override
        public final void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) throws Exception {
            if (Log.isLoggable(3)) {
                Log.d("ultranet", Thread.currentThread().getName() + " request " + taskId +
                                  " onRedirectReceived = " + newLocationUrl + ", status = " + request.synGetStatus());
            }
            // A redirect counts as the connection responding, so the connect deadline stops here
            // and is re-entered only when the redirect is followed.
            connectTimeout.exit();
            if (newLocationUrl != null) {
                if (redirectUrls == null) {
                    redirectUrls = new ArrayList<>(2);
                }
                redirectUrls.add(newLocationUrl);
            }
            IOException redirectError = null;
            if (followRedirects) {
                try {
                    // a redirect back to the current url is only followed during the first two redirects
                    if (!newLocationUrl.equals(urlString) || redirectCount < 2) {
                        URL newUrl = new URL(newLocationUrl);
                        if (followRedirects) {
                            currentUrl = newUrl;
                            urlString = newLocationUrl;
                        }
                        // The post-increment follows the redirect while the old count is 0 to 19,
                        // so up to 20 hops. The 21st leaves the count at 21 and falls through to
                        // the error below.
                        if (followRedirects && (redirectCount++) < 20) {
                            connectTimeout.enter();
                            request.followRedirect();
                            return;
                        }
                    }
                } catch (Exception e) {
                    redirectError = new IOException(e.getMessage());
                }
            }
            // Reached when a redirect is not followed or its URL cannot be parsed. The request is
            // cancelled, and the error carries either the parse message or the redirect count.
            responseInfo = info;
            request.cancel();
            IOException realError = redirectError == null ? new NonEngineException("Redirect Error! " + redirectCount) : redirectError;
            // Setting errored here means a later onCanceled, triggered by the cancel above, keeps
            // this redirect error.
            if (!errored) {
                CronetTask.this.error = realError;
                state.quit();
                errored = true;
                readBuffer = null;
                notifyWaiters();
            }
        }

        @Override
        public final void onResponseStarted(UrlRequest request, UrlResponseInfo info) throws Exception {
            if (Log.isLoggable(2)) {
                Log.v("ultranet", Thread.currentThread().getName() + " request " + taskId +
                                  " onResponseStarted, status = " + request.synGetStatus() + ", endpoint="
                                  + request.getRemoteEndpoint());
            }
            connectTimeout.exit();
            responseInfo = info;
            // One 32 KiB direct buffer is allocated per task and reused for every read until a
            // terminal callback drops it.
            if (readBuffer == null) {
                readBuffer = ByteBuffer.allocateDirect(32 * 1024);
            }
            Bundle b = CronetBundleCodec.responseInfoToBundle(responseInfo);
            BufferedSource bufferedSource = Okio.buffer(new BodySource());
            // Marked before the hand-off so that run's finally never sends a second, error result
            // after the stream has gone out.
            delivered = true;
            engine.getExecutor().execute(new DeliveryRunnable(CronetTask.this, bufferedSource, b));
            // The first read is issued only after the stream is handed off; each onReadCompleted
            // issues the next read.
            request.read(readBuffer);
        }

        @Override
        public final void onSucceeded(UrlRequest request, UrlResponseInfo info) {
            if (Log.isLoggable(2)) {
                Log.v("ultranet", Thread.currentThread().getName() + " request " + taskId +
                                  " onSucceeded, status = " + request.synGetStatus());
            }
            responseInfo = info;
            Timeline t = timeline;
            if (t != null && request != null) {
                try {
                    long ctgMicros = request.connectTimeGap();
                    long ptgMicros = request.proxyResolveTimeGap();
                    long dtgMicros = request.dnsLookupTimeGap();
                    long stgMicros = request.sslHandshakeTimeGap();
                    long qtgMicros = request.sendRequestTimeGap();

                    // The connect total includes proxy, DNS and TLS time, so subtracting them
                    // leaves the bare connect. For example, 50000 − 0 − 2500 − 20000 gives 27500
                    // µs.
                    long connTgMicros = ctgMicros - ptgMicros - dtgMicros - stgMicros;

                    long ss = t.getStartMillis();
                    // Each phase is converted from µs to ms and truncated, but any positive gap
                    // lasts at least 1 ms. With a start of 1000, 2500 µs gives ds = 1002, 400 µs
                    // gives 1001, and 0 gives 1000.
                    long ds = ss + Math.max(dtgMicros > 0 ? 1 : 0, (long) (dtgMicros / 1000f));
                    long cs = ds + Math.max(connTgMicros > 0 ? 1 : 0, (long) (connTgMicros / 1000f));
                    long sts = cs + Math.max(stgMicros > 0 ? 1 : 0, (long) (stgMicros / 1000f));
                    long qts = sts + Math.max(qtgMicros > 0 ? 1 : 0, (long) (qtgMicros / 1000f));

                    // accurate timestamps won't be guaranteed due to floating-point calculation.
                    // here is just gives a rough result.
                    t.setDnsStartMillis(ss);
                    t.setDnsEndMillis(ds);
                    t.setConnectStartMillis(ds);
                    t.setConnectEndMillis(cs);
                    t.setSslStartMillis(cs);
                    t.setSslEndMillis(sts);
                    t.setSendStartMillis(sts);
                    t.setSendEndMillis(qts);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
            remoteEndpoint = request.getRemoteEndpoint();
            Map<String, String> succeededInfo = null;
            String dnsResults = request.getDNSResults();
            String dnsErrorCode = request.getDNSErrorCode();
            String connectionAttempts = request.getConnectionAttempts();
            String socketPoolInfo = request.getSocketPoolInfo();
            String superPipeInfo = request.getSuperPipeInfo();
            // The map is created only when at least one diagnostic string is non-empty; otherwise
            // requestInfo becomes null.
            if (!TextUtils.isEmpty(dnsResults)) {
                succeededInfo = new HashMap<>();
                succeededInfo.put("dns_result", dnsResults);
            }
            if (!TextUtils.isEmpty(dnsErrorCode)) {
                if (succeededInfo == null) {
                    succeededInfo = new HashMap<>();
                }
                succeededInfo.put("dns_error_code", dnsErrorCode);
            }
            if (!TextUtils.isEmpty(connectionAttempts)) {
                if (succeededInfo == null) {
                    succeededInfo = new HashMap<>();
                }
                succeededInfo.put("connection_attempts", connectionAttempts);
            }
            if (!TextUtils.isEmpty(socketPoolInfo)) {
                if (succeededInfo == null) {
                    succeededInfo = new HashMap<>();
                }
                succeededInfo.put("socket_pool_info", socketPoolInfo);
            }
            if (!TextUtils.isEmpty(superPipeInfo)) {
                if (succeededInfo == null) {
                    succeededInfo = new HashMap<>();
                }
                succeededInfo.put("super_pipe_info", superPipeInfo);
            }
            requestInfo = succeededInfo;
            // Success clears any error and sets errored as well, which lets blocked readers stop
            // waiting and reach end of stream once the buffer is empty.
            if (!errored) {
                CronetTask.this.error = null;
                state.quit();
                errored = true;
                readBuffer = null;
                notifyWaiters();
            }
        }

        @Override
        public final void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer) throws Exception {
            if (Log.isLoggable(2)) {
                Log.v("ultranet", Thread.currentThread().getName() + " request " + taskId +
                                  " onReadCompleted, status = " + request.synGetStatus());
            }
            responseInfo = info;
            // Flip makes the bytes Cronet just wrote readable from position zero before they are
            // copied out.
            byteBuffer.flip();
            synchronized (lock) {
                IoUtils.readAll(bodyBuffer, byteBuffer);
                lock.notifyAll();
            }
            // Clearing resets the same buffer so the next read can refill it from the start.
            byteBuffer.clear();
            request.read(byteBuffer);
        }

        @Override
        public final void onFailed(UrlRequest request, UrlResponseInfo info, UrlRequestException e) {
            if (Log.isLoggable(5)) {
                Log.w("ultranet", Thread.currentThread().getName() + " request " + taskId +
                                  " onFailed, " + e.toString() + ", status = " + request.synGetStatus());
            }
            responseInfo = info;
            Throwable cause;
            // When the failure wraps a NonEngineException, that cause is recorded instead of the
            // Cronet exception.
            if (e != null && (cause = e.getCause()) != null && cause instanceof NonEngineException) {
                CronetTask.this.error = (NonEngineException) cause;
            } else {
                CronetTask.this.error = e;
            }
            Map<String, String> failedInfo = null;
            String connectionAttempts = request.getConnectionAttempts();
            String superPipeInfo = request.getSuperPipeInfo();
            if (!TextUtils.isEmpty(connectionAttempts)) {
                failedInfo = new HashMap<>();
                failedInfo.put("connection_attempts", connectionAttempts);
            }
            if (!TextUtils.isEmpty(superPipeInfo)) {
                if (failedInfo == null) {
                    failedInfo = new HashMap<>();
                }
                failedInfo.put("super_pipe_info", superPipeInfo);
            }
            // Only connection attempts and super-pipe info are kept on failure; the map stays null
            // when both are empty.
            requestInfo = failedInfo;
            if (!errored) {
                CronetTask.this.error = CronetTask.this.error;
                state.quit();
                errored = true;
                readBuffer = null;
                notifyWaiters();
            }
        }

        @Override
        public final void onCanceled(UrlRequest request, UrlResponseInfo info) {
            if (Log.isLoggable(3)) {
                Log.d("ultranet", Thread.currentThread().getName() + " request " + taskId +
                                  " onCanceled, status = " + request.synGetStatus());
            }
            responseInfo = info;
            // An error recorded before the cancel, such as a redirect error, is kept; otherwise
            // the result is a plain Cancelled IOException.
            Exception ex = error == null ? new IOException("Cancelled") : error;
            if (!errored) {
                error = ex;
                state.quit();
                errored = true;
                readBuffer = null;
                notifyWaiters();
            }
        }
    }
}
