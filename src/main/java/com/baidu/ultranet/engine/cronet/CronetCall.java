/*
 * Runs one HTTP request through an UltraNetBridge and lets the calling thread block until the
 * response arrives. execute() adds default headers and stored cookies, encodes the request into a
 * Bundle and starts it on the bridge. A body of known length under 16 KiB is copied into the
 * bundle. Any other body is streamed through a BodyPipe that the engine reads while the caller
 * writes. The callback objects created in execute() are given this call. Because response,
 * exception and latch are package-visible, they can be set from outside this file, and so can
 * cancel(). awaitResponse() must follow execute(): it waits on the latch, then adds speed
 * measurement, cookie saving and transparent gzip decoding to the response.
 */
package com.baidu.ultranet.engine.cronet;

import android.os.Bundle;
import android.os.RemoteException;

import com.baidu.ultranet.Cookie;
import com.baidu.ultranet.CookieJar;
import com.baidu.ultranet.Headers;
import com.baidu.ultranet.Log;
import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.Request;
import com.baidu.ultranet.RequestBody;
import com.baidu.ultranet.Response;
import com.baidu.ultranet.bridge.UltraNetBridge;
import com.baidu.ultranet.engine.cronet.bridge.CronetBundleCodec;
import com.baidu.ultranet.extent.io.SpeedAnalysisSource;
import com.baidu.ultranet.internal.Util;
import com.baidu.ultranet.internal.Version;
import com.baidu.ultranet.internal.http.RealResponseBody;
import com.baidu.ultranet.utils.CancelException;
import com.baidu.ultranet.utils.EngineException;
import com.baidu.ultranet.utils.KeepMethod;
import com.baidu.ultranet.utils.StreamUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okio.AsyncTimeout;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSource;
import okio.Okio;
import okio.Sink;
import okio.Timeout;

public final class CronetCall {
    private final OkHttpClient client;
    private final Request request;
    private final UltraNetBridge bridge;
    /**
     * Starts true and is cleared by disableZeroRtt() or by a streamed body; it only affects the
     * bundle if it is cleared before execute() encodes it.
     */
    private boolean zeroRtt = true;

    /**
     * Read from the encoded bundle in execute(), so cancel() before execute() passes the default 0
     * to bridge.setTimeout.
     */
    private long requestHandle;
    /**
     * True only for a streamed body; it makes awaitResponse() wait for the read timeout instead of
     * connect timeout plus one second, and it blocks retry() unless the body is replayable.
     */
    private boolean largeBody;
    /**
     * True only when this call added Accept-Encoding itself; if the caller set its own
     * Accept-Encoding, the response body is returned still encoded.
     */
    private boolean gzipRequested;
    /**
     * Stays null unless the body is streamed; cancel() closes it quietly in either case.
     */
    BodyPipe bodyPipe;
    /**
     * Count of one, released once by cancel() or by code holding this call; awaitResponse() reads
     * response and exception only after it is released or has timed out.
     */
    final CountDownLatch latch = new CountDownLatch(1);
    Response response;
    IOException exception;

    public CronetCall(OkHttpClient client, Request request, UltraNetBridge bridge) {
        this.client = client;
        this.request = request;
        // The journal is reset and stamped at construction, so each call that retry() creates
        // records its own fresh timeline.
        request.journal().reset();
        request.journal().timeline().setStartMillis(System.currentTimeMillis());
        this.bridge = bridge;
    }

    public final void execute() throws IOException, RemoteException {
        if (bridge == null) {
            throw new EngineException("ultranet bridge is null");
        }

        // Defaults are added to a copy and only when the header is absent, so any value the caller
        // set is kept.
        Request userRequest = request;
        Request.Builder requestBuilder = userRequest.newBuilder();
        if (userRequest.header("Host") == null) {
            requestBuilder.header("Host", Util.hostHeader(userRequest.url(), false));
        }
        if (userRequest.header("Connection") == null) {
            requestBuilder.header("Connection", "Keep-Alive");
        }
        if (userRequest.header("Accept-Encoding") == null) {
            gzipRequested = true;
            requestBuilder.header("Accept-Encoding", "gzip");
        }
        // Cookies are joined with "; ", for example two cookies a=1 and b=2 become "a=1; b=2"; an
        // empty list adds no Cookie header.
        List<Cookie> cookies = client.cookieJar().loadForRequest(userRequest.url());
        if (!cookies.isEmpty()) {
            StringBuilder cookieHeader = new StringBuilder();
            for (int i = 0, size = cookies.size(); i < size; i++) {
                if (i > 0) {
                    cookieHeader.append("; ");
                }
                Cookie cookie = cookies.get(i);
                cookieHeader.append(cookie.name()).append('=').append(cookie.value());
            }
            requestBuilder.header("Cookie", cookieHeader.toString());
        }
        if (userRequest.header("User-Agent") == null) {
            requestBuilder.header("User-Agent", Version.userAgent());
        }
        RequestBody body = userRequest.body();
        if (body != null) {
            // A length of -1 means unknown, and then no Content-Length header is added.
            if (body.contentLength() > -1) {
                requestBuilder.header("Content-Length", Long.toString(body.contentLength()));
            }
        }
        Request request = requestBuilder.build();
        RequestBody requestBody = this.request.body();

        // The third argument is true when the caller supplied its own Accept-Encoding.
        Bundle bundle = CronetBundleCodec.requestToBundle(client, request, !gzipRequested);
        requestHandle = CronetBundleCodec.getRequestId(bundle);
        if (!zeroRtt) {
            CronetBundleCodec.disableZeroRtt(bundle);
        }

        if (requestBody != null) {
            // Bodies of unknown length or 16 KiB and more are streamed through a pipe instead of the bundle.
            if (requestBody.contentLength() <= -1 || requestBody.contentLength() >= 16 * 1024) {
                // Examples: a length of 16384 or -1 is streamed here, while a length of 16383
                // falls through to sendRequest().
                largeBody = true;
                zeroRtt = false;
                if (Log.isLoggable(2)) {
                    Log.v("cronet_http_engine", "disable 0-rtt since content length unknown or exceeds 16384");
                }
                // Zero-RTT is turned off in both the field and the already encoded bundle, because
                // the bundle was built before this branch was reached.
                CronetBundleCodec.disableZeroRtt(bundle);
                // The pipe enters its connect timeout in its constructor, so that timer is already
                // running when the request starts.
                bodyPipe = new BodyPipe(client.connectTimeoutMillis(), client.writeTimeoutMillis());
                ReadCallback callback = new ReadCallback(this);
                // The request is started before the body is written, so the engine can drain the
                // pipe while writeTo() blocks whenever more than 32 KiB is buffered.
                bridge.start(bundle, callback, new ResponseCallback(this, request));
                BufferedSink bufferedSink = Okio.buffer(bodyPipe);
                requestBody.writeTo(bufferedSink);
                bufferedSink.emit();
                // writeCompleted() lets the engine's final read return short, which ends the body;
                // the method then returns without calling sendRequest().
                bodyPipe.writeCompleted();
                return;
            }

            sendRequest(bundle, request, requestBody);
        } else {
            sendRequest(bundle, request, null);
        }
    }

    private void sendRequest(Bundle bundle, Request request, RequestBody requestBody) throws IOException,
            RemoteException {
        if (requestBody != null) {
            // Only bodies with a known length below 16 KiB reach this point, so the loop drains
            // the whole body into one fixed 16 KiB array.
            byte[] bytes16K = new byte[16 * 1024];
            Buffer sink = new Buffer();
            requestBody.writeTo(sink);
            int total = 0;
            while (sink.size() > 0) {
                total += sink.read(bytes16K, total, bytes16K.length - total);
            }
            bundle.putByteArray("body", bytes16K);
        }
        // There is no read callback because the body travels inside the bundle; RetryCallback
        // takes the place of ResponseCallback on this path.
        bridge.start(bundle, null, new RetryCallback(this, request));
    }

    /**
     * Returns this for chaining, and must be called before execute() to take effect.
     */
    public final CronetCall disableZeroRtt() {
        this.zeroRtt = false;
        return this;
    }

    public final CronetCall retry(CronetRequestException e) throws IOException {
        final Request request = this.request;
        // A request can be replayed when it has no body or declares an empty one; a new call is
        // made only when the engine reports the error as retryable and the body was not streamed
        // or is replayable, otherwise null is returned.
        boolean canReplay = request != null && (request.body() == null || request.body().contentLength() == 0);
        boolean retry = (!largeBody || canReplay) && e.isRetryable();
        return retry ? new CronetCall(client, this.request, bridge) : null;
    }

    /**
     * Failures of bridge.setTimeout are swallowed so the pipe still closes and the latch is still
     * released. Closing the pipe wakes a blocked writer or reader. An earlier exception is kept
     * rather than replaced by the cancel exception.
     */
    public final void cancel() {
        try {
            bridge.setTimeout(requestHandle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        StreamUtils.closeQuietly(bodyPipe);
        if (exception == null) {
            exception = new CancelException("Canceled");
        }
        latch.countDown();
    }

    /**
     * The response that awaitResponse() waited for.
     */
    public final Response getResponse() {
        return response;
    }

    /**
     * An exception already recorded is thrown at once. Otherwise the wait is bounded: for example,
     * a 10000 ms connect timeout gives an 11000 ms wait. The result of latch.await is ignored, and
     * the fields alone decide between a timeout, a stored error and success.
     */
    public final void awaitResponse() throws IOException {
        if (exception != null) {
            throw exception;
        }

        try {
            if (largeBody) {
                latch.await(client.readTimeoutMillis(), TimeUnit.MILLISECONDS);
                if (response == null && exception == null) {
                    exception = new SocketTimeoutException(
                            "cronet engine fail to read in " + client.readTimeoutMillis() + "ms");
                }
            } else {
                latch.await(client.connectTimeoutMillis() + 1000, TimeUnit.MILLISECONDS);
                if (response == null && exception == null) {
                    exception = new SocketTimeoutException(
                            "cronet engine fail to connect in " + client.connectTimeoutMillis() + "ms");
                }
            }
        } catch (InterruptedException e) {
            // Interruption cancels the call, so the code below throws the CancelException unless
            // another exception was already stored.
            e.printStackTrace();
            cancel();
        }

        if (exception != null) {
            throw exception;
        }

        if (response == null) {
            // Reached when the latch was released with neither a response nor an exception set.
            throw new EngineException("engine fail");
        }

        Response sourceResponse = response;
        if (sourceResponse.body() != null) {
            // The speed analysis wrapper goes on before any gzip layer, so it sees the bytes as
            // received, before decoding.
            SpeedAnalysisSource sourceSource = new SpeedAnalysisSource(sourceResponse.body().source());
            sourceResponse = sourceResponse.newBuilder().body(
                    new RealResponseBody(sourceResponse.headers(), Okio.buffer(sourceSource))).build();
        }

        response = sourceResponse;
        Headers headers = response.headers();
        // Cookies are parsed against the caller's original request URL, and only when a cookie jar
        // is configured.
        if (client.cookieJar() != CookieJar.NO_COOKIES) {
            List<Cookie> cookies = Cookie.parseAll(request.url(), headers);
            if (!cookies.isEmpty()) {
                client.cookieJar().saveFromResponse(request.url(), cookies);
            }
        }

        Response transparentGzipResponse = response;
        // Decoding happens only when this call asked for gzip and the server answered with gzip;
        // Content-Length is removed because it gives the compressed size.
        if (gzipRequested && "gzip".equalsIgnoreCase(response.header("Content-Encoding"))
                && sourceResponse.body() != null) {
            GzipSource gzipSource = new GzipSource(transparentGzipResponse.body().source());
            Headers strippedHeaders = transparentGzipResponse.headers().newBuilder()
                    .removeAll("Content-Length")
                    .build();
            transparentGzipResponse = transparentGzipResponse.newBuilder()
                    .headers(strippedHeaders)
                    .body(new RealResponseBody(strippedHeaders, Okio.buffer(gzipSource)))
                    .build();
        }
        response = transparentGzipResponse;
    }

    /**
     * A bounded pipe between the thread running requestBody.writeTo() and the engine thread that
     * calls read(). Both sides coordinate through the buffer's monitor. The writer blocks above 32
     * KiB until the reader drains it. The connect timeout runs from construction to the first
     * read, and the second timeout runs between reads.
     */
    final class BodyPipe implements KeepMethod, Sink {
        private final Buffer buffer = new Buffer();
        /**
         * The flags are volatile because close() and writeCompleted() set them from other threads,
         * and the wait loops recheck them after each wakeup.
         */
        private volatile boolean closed;
        private volatile boolean bodyComplete;
        private volatile boolean firstRead = true;
        private final AsyncTimeout connectTimeout = new ConnectTimeout(this, CronetCall.this);
        /**
         * This second timer is set from the value passed as readMillis, which execute() fills with
         * the client's write timeout.
         */
        private final AsyncTimeout readTimeout = new WriteTimeout(this, CronetCall.this);

        public BodyPipe(long connectMillis, long readMillis) {
            connectTimeout.timeout(connectMillis, TimeUnit.MILLISECONDS);
            readTimeout.timeout(readMillis, TimeUnit.MILLISECONDS);
            connectTimeout.enter();
        }

        @Override
        public final void close() throws IOException {
            closed = true;
            synchronized (buffer) {
                buffer.notifyAll();
            }
        }

        @Override
        public final void flush() throws IOException {
        }

        /**
         * The sink itself never times out; timing is handled only by the two AsyncTimeout objects.
         */
        @Override
        public final Timeout timeout() {
            return Timeout.NONE;
        }

        @Override
        public final void write(Buffer source, long byteCount) throws IOException {
            synchronized (buffer) {
                // Backpressure: with 40000 bytes buffered, the writer waits until the reader
                // brings the size down to 32768 or less, or until the pipe is closed or completed.
                // Interrupts are swallowed and the condition is checked again.
                while (!closed && !bodyComplete && buffer.size() > 32 * 1024) {
                    try {
                        buffer.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // After cancel() the writer throws the call's exception, which stops
                // requestBody.writeTo() in execute().
                if (closed && exception != null) {
                    throw exception;
                }
                buffer.write(source, byteCount);
                // The writer wakes the reader only once more than 32 KiB is buffered; until then,
                // a reader waiting for a larger byteCount keeps waiting.
                if (buffer.size() > 32 * 1024) {
                    buffer.notifyAll();
                }
            }
        }

        public final void writeCompleted() {
            // The flag is set before notifying, so a woken reader sees completion and returns
            // whatever is left, even if that is fewer bytes than it asked for.
            bodyComplete = true;
            synchronized (buffer) {
                buffer.notifyAll();
            }
        }

        /**
         * Blocks until byteCount bytes are buffered or the pipe is closed or complete. It returns
         * the number of bytes copied, or -1 from okio's Buffer when nothing is left.
         */
        public final int read(byte[] sink, int offset, int byteCount) throws IOException {
            int byteRead;
            boolean timeoutExit = false;
            try {
                if (firstRead) {
                    firstRead = false;
                    // The first read ends the connect phase; each later read stops the read timer
                    // that the previous full read started.
                    connectTimeout.exit();
                } else {
                    readTimeout.exit();
                }
                synchronized (buffer) {
                    while (true) {
                        if (closed || bodyComplete || buffer.size() >= byteCount) {
                            break;
                        }
                        try {
                            buffer.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    byteRead = buffer.read(sink, offset, byteCount);
                    if (buffer.size() < byteCount) {
                        // When less than byteCount is left, the writer is woken so it can refill
                        // past its 32 KiB threshold.
                        buffer.notifyAll();
                    }
                    // Only a full read restarts the read timeout.
                    if (byteRead >= byteCount) {
                        timeoutExit = true;
                    }
                }
            } finally {
                if (timeoutExit) {
                    // The timer is entered in finally, after the lock is released, so it times the
                    // gap until the next read call.
                    readTimeout.enter();
                }
            }
            return byteRead;
        }
    }
}
