/*
 * Runs one HTTP exchange over a remote bridge and turns the bridge's reply into a Response.
 * sendRequest adds default headers and packs the request into a Bundle. It either puts a small
 * body inside that Bundle or streams a large or unknown-length body through Transfer. The bridge
 * callback later stores userResponse or exception and releases readResponseLock. readResponse must
 * follow sendRequest: it waits on that latch, rethrows any stored failure, then wraps the body for
 * speed analysis and gzip decoding. cancel and the Transfer timeouts write the same exception
 * field and release the same latch, so a waiting readResponse wakes on whichever event comes
 * first.
 */
package com.baidu.ultranet.engine.cronet;

import android.os.Bundle;
import android.os.RemoteException;

import com.baidu.ultranet.Cookie;
import com.baidu.ultranet.Headers;
import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.Request;
import com.baidu.ultranet.RequestBody;
import com.baidu.ultranet.Response;
import com.baidu.ultranet.bridge.RemoteCallback;
import com.baidu.ultranet.bridge.RemoteSource;
import com.baidu.ultranet.bridge.UltraNetBridge;
import com.baidu.ultranet.engine.cronet.util.RemoteAdapter;
import com.baidu.ultranet.engine.cronet.util.RemoteIO;
import com.baidu.ultranet.extent.io.SpeedAnalysisSource;
import com.baidu.ultranet.internal.Util;
import com.baidu.ultranet.internal.Version;
import com.baidu.ultranet.internal.http.RealResponseBody;
import com.baidu.ultranet.utils.CancelException;
import com.baidu.ultranet.utils.EngineException;
import com.baidu.ultranet.utils.KeepMethod;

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

import org.chromium.net.UrlRequestException;

public class CronetHttpEngine {
    /**
     * Count of one: the first countDown from the callback, cancel or a timeout releases
     * readResponse, and later calls change nothing.
     */
    final CountDownLatch readResponseLock = new CountDownLatch(1);
    private final UltraNetBridge bridge;
    private final OkHttpClient client;
    private final Request userRequest;
    /**
     * Read from the Bundle in sendRequest and handed to the bridge by cancel, so it stays 0 if
     * cancel runs before sendRequest.
     */
    private long requestId;
    /**
     * Set only for streamed bodies; readResponse then waits with the read timeout instead of the
     * connect timeout, and isRetryable becomes stricter.
     */
    private boolean streamMode;
    /**
     * True only when this engine added Accept-Encoding itself; unzip then decodes, and the negated
     * value is passed to toBundle.
     */
    private boolean transparentGzip;
    /**
     * These three fields are package-private and are written from bridge callbacks and timeout
     * threads, then read after the latch is released.
     */
    IOException exception;
    Response userResponse;
    Transfer transfer;
    
    public CronetHttpEngine(final OkHttpClient client, final Request userRequest, final UltraNetBridge bridge) {
        this.client = client;
        this.userRequest = userRequest;
        this.bridge = bridge;
    }
    
    /**
     * Joins name=value pairs with "; ", e.g. cookies a=1 and b=2 give "a=1; b=2"; the caller skips
     * this for an empty list.
     */
    private String cookieHeader(final List<Cookie> list) {
        final StringBuilder sb = new StringBuilder();
        for (int size = list.size(), i = 0; i < size; ++i) {
            if (i > 0) {
                sb.append("; ");
            }
            final Cookie cookie = list.get(i);
            sb.append(cookie.name()).append('=').append(cookie.value());
        }
        return sb.toString();
    }
    
    /**
     * A request is body-less when its body is null or has length 0. Outside stream mode the
     * exception alone decides; in stream mode the request must also be body-less before the
     * exception is asked.
     */
    private boolean isRetryable(final Request request, final UrlRequestException ex) throws IOException {
        boolean b;
        if (request != null && (request.body() == null || request.body().contentLength() == 0L)) {
            b = true;
        }
        else {
            b = false;
        }
        return !this.streamMode || b ? ex.immediatelyRetryable() : false;
    }
    
    /**
     * Each default is added only when the caller left that header unset, except Cookie, which is
     * set whenever the jar returns cookies. Content-Length is added only for a known length of 0
     * or more. This also sets transparentGzip, so it must run before toBundle.
     */
    private Request networkRequest(final Request request) throws IOException {
        final Request.Builder builder = request.newBuilder();
        if (request.header("Host") == null) {
            builder.header("Host", Util.hostHeader(request.url(), false));
        }
        if (request.header("Connection") == null) {
            builder.header("Connection", "Keep-Alive");
        }
        if (request.header("Accept-Encoding") == null) {
            this.transparentGzip = true;
            builder.header("Accept-Encoding", "gzip");
        }
        final List<Cookie> loadForRequest = this.client.cookieJar().loadForRequest(request.url());
        if (!loadForRequest.isEmpty()) {
            builder.header("Cookie", this.cookieHeader(loadForRequest));
        }
        if (request.header("User-Agent") == null) {
            builder.header("User-Agent", Version.userAgent());
        }
        final RequestBody body = request.body();
        if (body != null && body.contentLength() > -1L) {
            builder.header("Content-Length", Long.toString(body.contentLength()));
        }
        return builder.build();
    }
    
    private void sendRequestAtOnce(final Bundle bundle, final Request request, final RequestBody requestBody) throws IOException, RemoteException {
        if (requestBody != null) {
            // sendRequest sends only bodies shorter than 16384 bytes here, so the whole body fits
            // in this array; the loop copies until the buffer is empty, moving the offset by each
            // read count.
            final byte[] array = new byte[16384];
            final Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            int n;
            for (int i = 0; buffer.size() > 0L; i += n) {
                n = buffer.read(array, i, array.length - i);
            }
            bundle.putByteArray("body", array);
        }
        // No RemoteSource is passed, since the body already travels inside the Bundle.
        this.bridge.start(bundle, null, new RemoteCallback.RemoteCallbackStub() {
            @Override
            public void deliver(final Bundle bundle, final RemoteSource remoteSource) throws RemoteException {
                // The first successful response is kept; a failure replaces exception. The latch
                // is released in both cases so readResponse never waits past this call.
                if (RemoteAdapter.isSucceed(bundle)) {
                    if (CronetHttpEngine.this.userResponse == null) {
                        CronetHttpEngine.this.userResponse = RemoteAdapter.toResponse(request, bundle, remoteSource);
                    }
                }
                else {
                    CronetHttpEngine.this.exception = RemoteAdapter.getException(bundle);
                }
                CronetHttpEngine.this.readResponseLock.countDown();
            }
        });
    }
    
    private void sendRequestStreaming(final Bundle bundle, final Request request, final RequestBody requestBody) throws IOException, RemoteException {
        // Created before bridge.start so readBytes can reach it; its constructor already starts
        // the connect timeout.
        this.transfer = new Transfer(this.client.connectTimeoutMillis(), this.client.writeTimeoutMillis());
        this.bridge.start(bundle, new RemoteSource.RemoteSourceStub() {
            @Override
            public Bundle readBytes(final byte[] sink, final int offset, final int byteCount) throws RemoteException {
                Bundle bundle;
                try {
                    // The remote side pulls body bytes through here; an IOException is turned into
                    // a failure Bundle instead of being thrown across the bridge.
                    bundle = RemoteIO.readSucceed(CronetHttpEngine.this.transfer.read(sink, offset, byteCount));
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                    bundle = RemoteIO.readFailed(ex);
                }
                return bundle;
            }
        }, new RemoteCallback.RemoteCallbackStub() {
            @Override
            public void deliver(final Bundle bundle, final RemoteSource remoteSource) throws RemoteException {
                if (RemoteAdapter.isSucceed(bundle)) {
                    if (CronetHttpEngine.this.userResponse == null) {
                        CronetHttpEngine.this.userResponse = RemoteAdapter.toResponse(request, bundle, remoteSource);
                    }
                }
                else {
                    CronetHttpEngine.this.exception = RemoteAdapter.getException(bundle);
                }
                CronetHttpEngine.this.readResponseLock.countDown();
            }
        });
        // The body is written on the calling thread after start. Transfer.write blocks while more
        // than 32768 bytes wait, so this can block until the remote side reads. emit pushes the
        // last buffered bytes, and writeCompleted then wakes a reader waiting for a full chunk.
        final BufferedSink buffer = Okio.buffer(this.transfer);
        requestBody.writeTo(buffer);
        buffer.emit();
        this.transfer.writeCompleted();
    }
    
    /**
     * Wraps the body source in SpeedAnalysisSource; a response without a body is returned
     * unchanged.
     */
    private Response speedAnalysis(Response build) throws IOException {
        if (build.body() != null) {
            build = build.newBuilder().body(new RealResponseBody(build.headers(), Okio.buffer(new SpeedAnalysisSource(build.body().source())))).build();
        }
        return build;
    }
    
    /**
     * Decodes only when this engine asked for gzip. Content-Encoding and Content-Length are
     * dropped because they describe the compressed bytes, not the decoded stream.
     */
    private Response unzip(Response build) throws IOException {
        if (this.transparentGzip && "gzip".equalsIgnoreCase(this.userResponse.header("Content-Encoding")) && build.body() != null) {
            final GzipSource gzipSource = new GzipSource(build.body().source());
            final Headers build2 = build.headers().newBuilder().removeAll("Content-Encoding").removeAll("Content-Length").build();
            build = build.newBuilder().headers(build2).body(new RealResponseBody(build2, Okio.buffer(gzipSource))).build();
        }
        return build;
    }
    
    /**
     * Each step runs even if an earlier one throws, because failures are only printed. Closing
     * Transfer wakes any blocked read or write. CancelException is recorded only if no failure
     * came first, and the latch is then released.
     */
    public void cancel() {
        try {
            this.bridge.setTimeout(this.requestId);
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        final Transfer transfer = this.transfer;
        if (transfer != null) {
            try {
                transfer.close();
            }
            catch (Throwable t2) {
                t2.printStackTrace();
            }
        }
        if (this.exception == null) {
            this.exception = new CancelException("Cancelled");
        }
        this.readResponseLock.countDown();
    }
    
    public Request getRequest() {
        return this.userRequest;
    }
    
    /**
     * Throws IllegalStateException until a response has been stored, so it is meant for use after
     * readResponse returns.
     */
    public Response getResponse() {
        if (this.userResponse == null) {
            throw new IllegalStateException();
        }
        return this.userResponse;
    }
    
    /**
     * A failure recorded before the call is rethrown without waiting. Streamed requests wait the
     * read timeout; others wait the connect timeout plus 1000 ms, e.g. 10000 ms gives 11000 ms. If
     * the wait ends with nothing stored, a SocketTimeoutException is recorded. An interrupt
     * cancels, which stores CancelException unless another failure is already there.
     */
    public void readResponse() throws IOException {
        if (this.exception != null) {
            throw this.exception;
        }
        try {
            if (this.streamMode) {
                this.readResponseLock.await(this.client.readTimeoutMillis(), TimeUnit.MILLISECONDS);
                if (this.userResponse == null && this.exception == null) {
                    this.exception = new SocketTimeoutException("cronet engine fail to read in " + this.client.readTimeoutMillis() + "ms");
                }
            }
            else {
                this.readResponseLock.await(1000 + this.client.connectTimeoutMillis(), TimeUnit.MILLISECONDS);
                if (this.userResponse == null && this.exception == null) {
                    this.exception = new SocketTimeoutException("cronet engine fail to connect in " + this.client.connectTimeoutMillis() + "ms");
                }
            }
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
            this.cancel();
        }
        if (this.exception != null) {
            throw this.exception;
        }
        if (this.userResponse == null) {
            throw new EngineException("engine fail");
        }
        // Speed analysis wraps the raw source first, and gzip decoding is layered on top, so the
        // measured bytes are the compressed ones.
        this.userResponse = this.speedAnalysis(this.userResponse);
        this.userResponse = this.unzip(this.userResponse);
    }
    
    /**
     * Returns a fresh engine for the same request, client and bridge when a retry is allowed,
     * otherwise null.
     */
    public CronetHttpEngine recover(final UrlRequestException ex) throws IOException {
        if (this.isRetryable(this.getRequest(), ex)) {
            return new CronetHttpEngine(this.client, this.getRequest(), this.bridge);
        }
        return null;
    }
    
    public void sendRequest() throws IOException, RemoteException {
        if (this.bridge == null) {
            throw new EngineException("ultranet bridge is null");
        }
        // networkRequest must run before toBundle, because it decides transparentGzip, which
        // toBundle receives.
        final Request networkRequest = this.networkRequest(this.userRequest);
        final RequestBody body = this.userRequest.body();
        final Bundle bundle = RemoteAdapter.toBundle(this.client, networkRequest, !this.transparentGzip);
        this.requestId = RemoteAdapter.getId(bundle);
        // Bodies of unknown length or of 16 KiB and more are streamed to the remote side.
        if (body != null && (body.contentLength() <= -1L || body.contentLength() >= 16384L)) {
            this.streamMode = true;
            this.sendRequestStreaming(bundle, networkRequest, body);
            return;
        }
        // Body-less requests and bodies of 0 to 16383 bytes go inline, e.g. 16383 bytes goes here
        // while 16384 is streamed.
        this.sendRequestAtOnce(bundle, networkRequest, body);
    }
    
    /**
     * Bounded in-memory pipe: the request body is written into it and the remote side
     * pulls it out through read(), guarded by connect and write timeouts.
     */
    class Transfer implements KeepMethod, Sink {
        /**
         * Armed at construction and stopped by the first read, so it limits the wait before the
         * remote side begins pulling the body.
         */
        private final AsyncTimeout mConnectTimeout;
        private volatile boolean mClosed;
        /**
         * Tells read whether to stop the connect timer or the write timer.
         */
        private volatile boolean mFirstRead;
        private final Buffer mData;
        /**
         * Re-armed after each full read and stopped at the next read, so it limits the gap between
         * reads.
         */
        private final AsyncTimeout mWriteTimeout;
        private volatile boolean mWriteCompleted;
        
        public Transfer(final long connectTimeoutMillis, final long writeTimeoutMillis) {
            this.mFirstRead = true;
            this.mData = new Buffer();
            // Runs on okio's watchdog thread: it records the timeout, closes the pipe, then
            // cancels; cancel keeps this exception because the field is already set.
            this.mConnectTimeout = new AsyncTimeout() {
                @Override
                protected void timedOut() {
                    CronetHttpEngine.this.exception = new SocketTimeoutException("cronet engine fail to connect in " + this.timeoutNanos() / 1000000L + "ms");
                    try {
                        Transfer.this.close();
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    CronetHttpEngine.this.cancel();
                }
            };
            this.mWriteTimeout = new AsyncTimeout() {
                @Override
                protected void timedOut() {
                    CronetHttpEngine.this.exception = new SocketTimeoutException("cronet engine fail to write in " + this.timeoutNanos() / 1000000L + "ms");
                    try {
                        Transfer.this.close();
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    CronetHttpEngine.this.cancel();
                }
            };
            this.mConnectTimeout.timeout(connectTimeoutMillis, TimeUnit.MILLISECONDS);
            this.mWriteTimeout.timeout(writeTimeoutMillis, TimeUnit.MILLISECONDS);
            // Only the connect timer starts here; the write timer is first armed by a full read.
            this.mConnectTimeout.enter();
        }
        
        @Override
        public void close() throws IOException {
            // Setting the flag and notifying wakes any waiter in read or write so it stops
            // waiting.
            this.mClosed = true;
            synchronized (this.mData) {
                this.mData.notifyAll();
            }
        }
        
        @Override
        public void flush() throws IOException {
        }
        
        /**
         * Waits until byteCount bytes are buffered, the writer is done, or the pipe is closed,
         * then returns what is there. It can return fewer bytes, or -1 once the buffer is empty.
         * E.g. with byteCount 8192 and 3000 bytes left after writeCompleted, it returns 3000 and
         * leaves the write timer stopped.
         */
        public int read(final byte[] sink, final int offset, final int byteCount) throws IOException {
            boolean enterWriteTimeout = false;
            try {
                if (this.mFirstRead) {
                    this.mFirstRead = false;
                    this.mConnectTimeout.exit();
                }
                else {
                    this.mWriteTimeout.exit();
                }
                final int read;
                synchronized (this.mData) {
                    while (!this.mClosed && !this.mWriteCompleted && this.mData.size() < byteCount) {
                        try {
                            this.mData.wait();
                        }
                        catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                    read = this.mData.read(sink, offset, byteCount);
                    // Wakes a writer that may be waiting for the buffer to drain.
                    if (this.mData.size() < byteCount) {
                        this.mData.notifyAll();
                    }
                    // A full read means more data is expected, so the write timeout is re-armed.
                    if (read >= byteCount) {
                        enterWriteTimeout = true;
                    }
                }
                return read;
            }
            finally {
                if (enterWriteTimeout) {
                    this.mWriteTimeout.enter();
                }
            }
        }
        
        @Override
        public Timeout timeout() {
            // No okio timeout on this sink; timing comes only from the two AsyncTimeouts.
            return Timeout.NONE;
        }
        
        @Override
        public void write(final Buffer buffer, final long byteCount) throws IOException {
            synchronized (this.mData) {
                while (!this.mClosed && !this.mWriteCompleted) {
                    if (this.mData.size() <= 32768L) {
                        break;
                    }
                    try {
                        this.mData.wait();
                    }
                    catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                this.mData.write(buffer, byteCount);
                if (this.mData.size() > 32768L) {
                    this.mData.notifyAll();
                }
            }
        }
        
        /**
         * Marks the end of the body so read stops waiting for a full chunk.
         */
        public void writeCompleted() {
            this.mWriteCompleted = true;
            synchronized (this.mData) {
                this.mData.notifyAll();
            }
        }
    }
}
