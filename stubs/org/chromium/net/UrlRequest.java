// Stand-in for the modified Cronet network engine (native library, not available here): one request on the engine. Requests are made by an engine, and none can be
// made here, so Builder.build() fails like CronetEngine.Builder.build().
package org.chromium.net;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public abstract class UrlRequest {
    public abstract void start();

    public abstract void followRedirect();

    public abstract void read(ByteBuffer buffer);

    public abstract void readNew(ByteBuffer buffer);

    public abstract void cancel();

    public abstract boolean isDone();

    public abstract int synGetStatus();

    public abstract String getRemoteEndpoint();

    public abstract long connectTimeGap();

    public abstract long proxyResolveTimeGap();

    public abstract long dnsLookupTimeGap();

    public abstract long sslHandshakeTimeGap();

    public abstract long sendRequestTimeGap();

    public abstract String getDNSNameServers();

    public abstract String getDNSResults();

    public abstract String getDNSErrorCode();

    public abstract String getConnectionAttempts();

    public abstract String getSocketPoolInfo();

    public abstract String getSuperPipeInfo();

    public abstract static class Callback {
        public abstract void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl)
                throws Exception;

        public abstract void onResponseStarted(UrlRequest request, UrlResponseInfo info) throws Exception;

        public abstract void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer)
                throws Exception;

        public abstract void onSucceeded(UrlRequest request, UrlResponseInfo info);

        public abstract void onFailed(UrlRequest request, UrlResponseInfo info, UrlRequestException error);

        public void onCanceled(UrlRequest request, UrlResponseInfo info) {
        }
    }

    public static class Builder {
        private final CronetEngine engine;

        public Builder(String url, Callback callback, Executor executor, CronetEngine engine) {
            if (url == null || callback == null || executor == null || engine == null) {
                throw new NullPointerException();
            }
            this.engine = engine;
        }

        /**
         * In this stub the setters ignore their arguments and return the builder unchanged,
         * whereas Cronet's builder records the method, headers, priority and upload body for the
         * request it builds.
         */
        public Builder setHttpMethod(String method) {
            return this;
        }

        public Builder addHeader(String header, String value) {
            return this;
        }

        public Builder disableResponseAutoUngzip() {
            return this;
        }

        public Builder zeroRttFallback() {
            return this;
        }

        public Builder setPriority(int priority) {
            return this;
        }

        public Builder setUploadDataProvider(UploadDataProvider uploadDataProvider, Executor executor) {
            return this;
        }

        /**
         * Always throws here; Cronet's builder returns a new request on the engine given to the
         * constructor.
         */
        public UrlRequest build() {
            throw new UnsatisfiedLinkError("cronet engine not installed");
        }
    }
}
