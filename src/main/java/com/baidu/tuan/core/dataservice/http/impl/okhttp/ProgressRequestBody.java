/*
 * Decorates another RequestBody: the content type and length pass through, and writeTo puts a
 * counting sink between the delegate and the real sink, calling the listener with the running
 * total after each write that reaches it.
 */
package com.baidu.tuan.core.dataservice.http.impl.okhttp;

import com.baidu.ultranet.MediaType;
import com.baidu.ultranet.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and reports the bytes written so far while it is sent.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        // The counter sits below an Okio buffer, so the listener fires once per buffered chunk
        // passed down, not once per small write of the delegate.
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                listener.update(written, total);
            }
        });
        delegate.writeTo(counting);
        // Flushing pushes the last buffered bytes through the counter, which gives the final
        // update.
        counting.flush();
    }

    public interface ProgressListener {
        /**
         * @param numBytes bytes written so far
         * @param totalBytes the body's length, -1 when unknown
         */
        void update(long numBytes, long totalBytes);
    }
}
