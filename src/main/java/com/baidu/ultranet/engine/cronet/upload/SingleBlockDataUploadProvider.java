/*
 * Serves an in-memory byte array as a fixed-length body, capping the buffer's limit at the given
 * length so bytes past it are never sent. Each read copies as much as the sink buffer can take and
 * advances the position. Rewind returns the position to zero so the same bytes can be sent again.
 */
package com.baidu.ultranet.engine.cronet.upload;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.chromium.net.UploadDataSink;

/**
 * Provides local data to CronetEngine
 */
public class SingleBlockDataUploadProvider extends RemoteDataUploadProvider {
    private final long contentLength;
    private ByteBuffer buffer;

    public SingleBlockDataUploadProvider(byte[] bytes, int length) {
        buffer = ByteBuffer.wrap(bytes);
        if (length <= bytes.length && length > -1) {
            contentLength = length;
        } else {
            throw new IllegalArgumentException("Illegal content length " + length);
        }
        ((Buffer) buffer).limit(length);
    }

    @Override
    public long getLength() throws IOException {
        return contentLength;
    }

    @Override
    public void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer) throws IOException {
        int want = byteBuffer.remaining();
        if (want < buffer.remaining()) {
            // Offsets into the backing array equal buffer positions, because the buffer wraps the
            // whole array from index zero.
            byteBuffer.put(buffer.array(), buffer.position(), want);
            ((Buffer) buffer).position(want + buffer.position());
        } else {
            byteBuffer.put(buffer);
        }

        uploadDataSink.onReadSucceeded(false);
    }

    @Override
    public void rewind(UploadDataSink uploadDataSink) throws IOException {
        ((Buffer) buffer).position(0);
        uploadDataSink.onRewindSucceeded();
    }
}
