/*
 * Runs one HTTP request on a Chromium net UrlRequest and hands the result to a RemoteCallback.
 * run() builds and starts the request, then blocks in a MessageLoop that delivers the request
 * callbacks on its own thread until setResponseDataCompleted quits it. Body bytes from
 * onReadCompleted are copied into a shared okio Buffer under mResponseDataReadLock. A reader on
 * the service executor pulls them through ResponseSource, waiting for data, completion or
 * cancellation. Three AsyncTimeouts cancel the request when they fire. run's finally sends a
 * failure only when notifyResponse has not already been called.
 */
package com.baidu.ultranet.engine.cronet;

import android.os.Bundle;
import android.os.RemoteException;

import com.baidu.ultranet.Log;
import com.baidu.ultranet.bridge.RemoteCallback;
import com.baidu.ultranet.bridge.RemoteSource;
import com.baidu.ultranet.engine.cronet.util.CronetStatUtils;
import com.baidu.ultranet.engine.cronet.util.MessageLoop;
import com.baidu.ultranet.engine.cronet.util.RemoteAdapter;
import com.baidu.ultranet.engine.cronet.util.RemoteIO;
import com.baidu.ultranet.extent.log.Timeline;
import com.baidu.ultranet.internal.Util;
import com.baidu.ultranet.utils.EngineException;
import com.baidu.ultranet.utils.KeepMethod;
import com.baidu.ultranet.utils.IoUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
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

public class CronetSession implements Runnable {
    private static final String TAG = "ultranet";
    /**
     * Limit on followed redirects. mRedirectCount++ < 20 lets counts 0 to 19 pass, so 20 redirects
     * are followed; on the 21st the check fails, the count becomes 21, and the error reads
     * "Redirect Error! 21".
     */
    private static final int MAX_FOLLOW_UPS = 20;
    private final long mId;
    private final CronetService mService;

    private final Bundle mArgs;

    private String mUrlString;
    private URL mUrl;
    private ByteBuffer mBuffer; // Read buffer.

    RemoteCallback mCallback;
    private RemoteSource mSource;
    private UrlRequest mRequest;

    private int mRedirectCount;
    private boolean mFollowRedirects = true;

    // Set once the request has finished, successfully or not.
    private volatile boolean mCompletedCalled;
    /**
     * Set by cancel(), which can run on a timeout watchdog thread or a caller thread while the
     * loop and reader threads read it, hence volatile.
     */
    private volatile boolean mIsCancelled;
    /**
     * Tells run's finally whether a result was already handed to the executor, so notifyFailure is
     * skipped after notifyResponse.
     */
    private volatile boolean mHasDoneCallback;

    /**
     * Written by the timeouts, the request callbacks, delivery failures and run.
     * ResponseSource.read throws it once the body buffer is empty.
     */
    Exception mException;
    /**
     * mExtraInfo, mRedirectUrls and mRequestRoute stay null unless onSucceeded or a redirect fills
     * them. They are copied into the bundle of the last, short body read.
     */
    Map<String, String> mExtraInfo;
    ArrayList<String> mRedirectUrls;

    // Latest response info reported by the request callbacks.
    private UrlResponseInfo mResponseInfo;

    // Guards mResponseBodyBuffer.
    private final Object mResponseDataReadLock = new Object();

    // Buffer into which received data is copied in. Protected by mResponseDataReadLock.
    private final Buffer mResponseBodyBuffer = new Buffer();

    // MessageLoop used by the mRequest Executor to deliver callbacks.
    private final MessageLoop mMessageLoop = new MessageLoop();

    // Captures calculated timeline information for this request.
    Timeline mTimeline = new Timeline();

    String mRequestRoute;

    /**
     * Entered before start and before each followed redirect, and exited on a redirect or on
     * response start. If it fires first, it stores a SocketTimeoutException and cancels, so
     * onCanceled completes with that exception.
     */
    private final AsyncTimeout mConnectTimeout = new AsyncTimeout() {
        @Override
        protected void timedOut() {
            mException = new SocketTimeoutException(
                    "cronet engine fail to connect in " + timeoutNanos() / 1000000 + "ms");
            CronetSession.this.cancel();
        }
    };

    /**
     * Only armed inside ResponseSource.read around the wait for body data.
     */
    private final AsyncTimeout mReadTimeout = new AsyncTimeout() {
        @Override
        protected void timedOut() {
            mException = new SocketTimeoutException(
                    "cronet engine fail to read in " + timeoutNanos() / 1000000 + "ms");
            CronetSession.this.cancel();
        }
    };

    /**
     * Never entered in this class; it is exposed through writeTimeout(), and run's finally exits
     * it.
     */
    private final AsyncTimeout mWriteTimeout = new AsyncTimeout() {
        @Override
        protected void timedOut() {
            mException = new SocketTimeoutException(
                    "cronet engine fail to write in " + timeoutNanos() / 1000000 + "ms");
            CronetSession.this.cancel();
        }
    };

    /**
     * Each timeout defaults to 10000 ms when its key is missing from args. In okio, a value of 0
     * leaves that timeout disabled.
     */
    public CronetSession(CronetService service, Bundle args, RemoteSource source,
            RemoteCallback callback) {
        mService = service;
        mArgs = args;
        mId = RemoteAdapter.getId(args);

        mCallback = callback;
        mSource = source;
        mUrlString = RemoteAdapter.getUrl(args);

        int connectTimeout = args.getInt("connect_timeout", 10_000);
        int readTimeout = args.getInt("read_timeout", 10_000);
        int writeTimeout = args.getInt("write_timeout", 10_000);

        mConnectTimeout.timeout(connectTimeout, TimeUnit.MILLISECONDS);
        mReadTimeout.timeout(readTimeout, TimeUnit.MILLISECONDS);
        mWriteTimeout.timeout(writeTimeout, TimeUnit.MILLISECONDS);
    }

    /**
     * mMessageLoop serves as the executor, so every CronetRequestCallback method runs on the
     * thread blocked in mMessageLoop.loop() inside run.
     */
    private UrlRequest buildRequest() {
        UrlRequest.Callback requestCallback = new CronetRequestCallback();
        return RemoteAdapter.toCronetRequest(this, mArgs, mSource, requestCallback, mMessageLoop,
                mService.engine());
    }

    private BufferedSource createResponseBody() {
        return Okio.buffer(new ResponseSource());
    }

    private class ResponseSource implements KeepMethod, Source {
        @Override
        public long read(Buffer sink, long bytesCount) throws IOException {
            if (Log.isLoggable(2)) {
                Log.v(TAG, Thread.currentThread().getName() + " request " + mId + " read");
            }
            // Example: okio asks for 8192 bytes while 3000 are buffered and the request is still
            // running, so the reader waits until onReadCompleted or completion calls notifyAll.
            synchronized (mResponseDataReadLock) {
                try {
                    mReadTimeout.enter();
                    while (mResponseBodyBuffer.size() < bytesCount && !mCompletedCalled
                            && shouldContinue()) {
                        try {
                            mResponseDataReadLock.wait();
                        } catch (InterruptedException exception) {
                            // The interrupt is swallowed; the loop re-checks its condition and may
                            // wait again.
                            exception.printStackTrace();
                        }
                    }
                } catch (Throwable e) {
                    // Exit on the error path too, so the watchdog does not cancel the request
                    // later.
                    mReadTimeout.exit();
                    throw e;
                }
                // exit() returns true when the timeout fired during the wait. timedOut has already
                // cancelled the request by then.
                if (mReadTimeout.exit()) {
                    long timeout = mReadTimeout.timeoutNanos();
                    throw new SocketTimeoutException(
                            "cronet engine fail to read in " + timeout / 1000000 + "ms");
                }

                Exception error = mException;
                // Buffered data is handed out before any error. An empty buffer with no error but
                // no completion means the wait ended through cancel, hence "Cancelled".
                if (mResponseBodyBuffer.size() == 0 && (error != null || !mCompletedCalled)) {
                    if (error instanceof IOException) {
                        throw (IOException) error;
                    }
                    throw error != null ? new IOException(error) : new IOException("Cancelled");
                }

                // Returns up to bytesCount bytes. If the buffer is empty after a clean completion,
                // okio's Buffer.read returns -1, which ends the stream.
                long readBytesCount = mResponseBodyBuffer.read(sink, bytesCount);
                if (Log.isLoggable(2)) {
                    Log.v(TAG, Thread.currentThread().getName() + " request " + mId + ", "
                            + readBytesCount + " bytes read");
                }
                return readBytesCount;
            }
        }

        @Override
        public void close() throws IOException {
        }

        @Override
        public Timeout timeout() {
            // Timing is enforced by mReadTimeout inside read rather than by the okio Timeout.
            return Timeout.NONE;
        }

    }

    private class CronetRequestCallback extends UrlRequest.Callback {
        @Override
        public void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocation)
                throws Exception {
            if (Log.isLoggable(3)) {
                Log.d(TAG, Thread.currentThread().getName() + " request " + mId
                        + " onRedirectReceived = " + newLocation + ", status = "
                        + request.synGetStatus());
            }
            mConnectTimeout.exit();

            // Record every non-null redirect location.
            if (newLocation != null) {
                if (mRedirectUrls == null) {
                    mRedirectUrls = new ArrayList<>(2);
                }
                mRedirectUrls.add(newLocation);
            }

            Exception redirectException = null;
            if (mFollowRedirects) {
                try {
                    // A redirect back to the current URL is followed only while fewer than two
                    // redirects have been counted. A null location fails inside the try and
                    // becomes redirectException.
                    if (!newLocation.equals(mUrlString) || mRedirectCount < 2) {
                        URL redirectUrl = new URL(newLocation);
                        if (mFollowRedirects) {
                            mUrl = redirectUrl;
                            mUrlString = newLocation;
                        }
                        if (mFollowRedirects && mRedirectCount++ < MAX_FOLLOW_UPS) {
                            mConnectTimeout.enter();
                            request.followRedirect();
                            return;
                        }
                    }
                } catch (Exception e) {
                    redirectException = new IOException(e.getMessage());
                }
            }

            // Any redirect that is not followed ends the request here. The onCanceled that follows
            // leaves the stored error unchanged, because completion runs only once.
            mResponseInfo = info;
            request.cancel();
            setResponseDataCompleted(redirectException == null
                    ? new IOException("Redirect Error! " + mRedirectCount) : redirectException);
        }

        @Override
        public void onResponseStarted(UrlRequest request, UrlResponseInfo info) throws Exception {
            if (Log.isLoggable(2)) {
                Log.v(TAG,
                        Thread.currentThread().getName() + " request " + mId
                                + " onResponseStarted, status = " + request.synGetStatus()
                                + ", endpoint=" + request.getRemoteEndpoint());
            }
            mConnectTimeout.exit();
            mResponseInfo = info;
            // A 32 KiB direct buffer is allocated once and reused by every readNew until
            // completion drops it.
            if (mBuffer == null) {
                mBuffer = ByteBuffer.allocateDirect(32 * 1024);
            }
            // Headers are handed over before the first body read, so the consumer can start
            // reading and block on the lock while data streams in.
            notifyResponse();
            request.readNew(mBuffer);
        }

        @Override
        public void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer)
                throws Exception {
            if (Log.isLoggable(2)) {
                Log.v(TAG, Thread.currentThread().getName() + " request " + mId
                        + " onReadCompleted, status = " + request.synGetStatus());
            }
            mResponseInfo = info;
            // flip makes the bytes the request just wrote readable. clear afterwards resets the
            // buffer for the next readNew.
            byteBuffer.flip();

            // Wake up the reader before starting the next read.
            synchronized (mResponseDataReadLock) {
                IoUtils.readAll(mResponseBodyBuffer, byteBuffer);
                // Wakes a reader waiting in ResponseSource.read before the next network read
                // starts.
                mResponseDataReadLock.notifyAll();
            }
            byteBuffer.clear();
            request.readNew(byteBuffer);
        }

        @Override
        public void onSucceeded(UrlRequest request, UrlResponseInfo info) {
            if (Log.isLoggable(2)) {
                Log.v(TAG, Thread.currentThread().getName() + " request " + mId
                        + " onSucceeded, status = " + request.synGetStatus());
            }
            mResponseInfo = info;
            // Timeline, route and extra stats are collected only on success.
            CronetStatUtils.calculateTimeline(request, mTimeline);
            mRequestRoute = request.getRemoteEndpoint();
            mExtraInfo = CronetStatUtils.getExtraInfo(request);
            setResponseDataCompleted(null);
        }

        @Override
        public void onFailed(UrlRequest request, UrlResponseInfo info, UrlRequestException exception) {
            if (Log.isLoggable(5)) {
                Log.w(TAG, Thread.currentThread().getName() + " request " + mId + " onFailed, "
                        + exception.toString() + ", status = " + request.synGetStatus());
            }
            mResponseInfo = info;
            mException = exception;
            setResponseDataCompleted(mException);
        }

        @Override
        public void onCanceled(UrlRequest request, UrlResponseInfo info) {
            if (Log.isLoggable(3)) {
                Log.d(TAG, Thread.currentThread().getName() + " request " + mId
                        + " onCanceled, status = " + request.synGetStatus());
            }
            mResponseInfo = info;
            // Keeps an earlier error, for example from a timeout or a failed delivery, rather than
            // the generic cancel message.
            setResponseDataCompleted(mException != null ? mException
                    : new IOException("Cancelled"));
        }
    }

    /**
     * Only the first call takes effect. It stores the error, quits the message loop so run can
     * return, drops the read buffer and wakes any blocked reader.
     */
    private void setResponseDataCompleted(Exception error) {
        if (!mCompletedCalled) {
            mException = error;
            mMessageLoop.quit();
            mCompletedCalled = true;
            mBuffer = null;
            notifyResponseDataLock();
        }
    }

    private void notifyResponseDataLock() {
        synchronized (mResponseDataReadLock) {
            mResponseDataReadLock.notifyAll();
        }
    }

    /**
     * Read by ResponseSource's wait loop. Any cancel, completion or stored error stops the
     * waiting.
     */
    private boolean shouldContinue() {
        return !mIsCancelled && !mCompletedCalled && mException == null;
    }

    /**
     * Sends the exception bundle with a null source on the service executor, substituting an
     * EngineException if no error was recorded. Clearing mCallback afterwards prevents a second
     * delivery.
     */
    private void notifyFailure() {
        mHasDoneCallback = true;
        mException = mException == null
                ? new EngineException("engine fail to callback")
                : mException;
        final Bundle resultBundle = RemoteAdapter.toBundle(mException);
        mService.executor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RemoteCallback cb = mCallback;
                    if (cb != null) {
                        cb.deliver(resultBundle, null);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    mCallback = null;
                }
            }
        });
    }

    /**
     * The headers bundle is built on the loop thread from the current mResponseInfo. Delivery
     * happens on the executor, whose reads of the source block on mResponseDataReadLock.
     */
    private void notifyResponse() {
        final Bundle resultBundle = RemoteAdapter.toBundle(mResponseInfo);
        final BufferedSource source = createResponseBody();
        mHasDoneCallback = true;
        mService.executor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RemoteIO.RemoteSourceBackByBufferedSource remoteSource =
                            new RemoteIO.RemoteSourceBackByBufferedSource(source) {
                        @Override
                        public Bundle readBytes(byte[] buffer, int offset, int count)
                                throws android.os.RemoteException {
                            Bundle data = super.readBytes(buffer, offset, count);
                            // A short read marks the end of the body; attach the stats then.
                            if (RemoteIO.getReadLength(data) < count) {
                                CronetStatUtils.mapToBundle(mExtraInfo, data);
                                CronetStatUtils.timelineToBundle(mTimeline, data);
                                CronetStatUtils.redirectsToBundle(mRedirectUrls, data);
                                CronetStatUtils.requestRouteToBundle(mRequestRoute, data);
                                // The source is closed as soon as the short read has carried the
                                // stats.
                                Util.closeQuietly(this);
                            }
                            return data;
                        }
                    };
                    RemoteCallback cb = mCallback;
                    if (cb != null) {
                        cb.deliver(resultBundle, remoteSource);
                    }
                } catch (Throwable e) {
                    // If delivery throws, the error is recorded and the request cancelled, so
                    // onCanceled completes the session with that error.
                    mException = e instanceof Exception ? (Exception) e : new Exception(e);
                    e.printStackTrace();
                    cancel();
                } finally {
                    mCallback = null;
                }
            }
        });
    }

    /**
     * Can run before run(): mRequest is still null, and run then records "Cancelled" and never
     * builds a request. The notify wakes a blocked reader so it sees shouldContinue() false.
     */
    public void cancel() {
        mIsCancelled = true;
        if (mRequest != null) {
            mRequest.cancel();
        }
        notifyResponseDataLock();
    }

    public long getId() {
        return mId;
    }

    @Override
    public void run() {
        try {
            if (Log.isLoggable(3)) {
                Log.d("ultranet_task", "start " + getId() + " " + mArgs.getString("url"));
            }
            // Registered with the service here and unregistered in the finally block, whatever the
            // outcome.
            mService.executed(this);
            if (mIsCancelled && mException == null) {
                mException = new IOException("Cancelled");
            }
            if (mRequest == null && !mIsCancelled) {
                mRequest = buildRequest();
                mConnectTimeout.enter();
                mRequest.start();
                mTimeline.setStartMillis(System.currentTimeMillis());
                // Blocks while the request callbacks run on this thread, until
                // setResponseDataCompleted quits the loop.
                mMessageLoop.loop();
            }

        } catch (Exception e) {
            if (mException == null) {
                mException = e;
            }
            e.printStackTrace();
        } catch (Throwable e) {
            if (mException == null) {
                mException = new IOException(e);
            }
            e.printStackTrace();
        } finally {
            // Exiting these prevents the watchdog from cancelling a session that has already
            // finished. The read timeout is exited by the reader itself.
            exitTimeoutQuietly(mConnectTimeout);
            exitTimeoutQuietly(mWriteTimeout);
            // Covers a failure or cancellation before any response started, and exceptions thrown
            // while starting the request.
            if (!mHasDoneCallback) {
                notifyFailure();
            }
            mSource = null;
            mService.finished(this);
        }

        if (Log.isLoggable(3)) {
            Log.d("ultranet_task", (mException == null ? "finish " : "fail ") + getId() + " "
                    + mArgs.getString("url"));
        }
    }

    /**
     * Exits the timeout and ignores anything thrown, so cleanup in run's finally cannot be
     * interrupted.
     */
    private void exitTimeoutQuietly(AsyncTimeout timeout) {
        try {
            if (timeout != null) {
                timeout.exit();
            }
        } catch (Throwable ignored) {
        }
    }

    public AsyncTimeout writeTimeout() {
        return mWriteTimeout;
    }

}
