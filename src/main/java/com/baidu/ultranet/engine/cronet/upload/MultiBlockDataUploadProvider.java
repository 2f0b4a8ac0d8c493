/*
 * Feeds a request body of known length to Cronet in blocks of up to 16384 bytes read from a
 * RemoteSource. Each block is staged in a buffer whose position counts the bytes held. dataWritten
 * counts bytes pulled from the source, not bytes sent, and once it reaches contentLength no
 * further reads are made. Every read reports a non-final chunk, because the upload length comes
 * from getLength. The write timeout spans the gap between reads until the last block goes out.
 */
package com.baidu.ultranet.engine.cronet.upload;

import com.baidu.ultranet.bridge.RemoteSource;
import com.baidu.ultranet.engine.cronet.util.RemoteIO;

import java.io.IOException;
import java.net.HttpRetryException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import okio.AsyncTimeout;

import org.chromium.net.UploadDataSink;

/**
 * Wraps an RemoteSource as a streaming Upload Data Provider for a request with a known
 * content length. Reads a block of data at a time.
 */
public class MultiBlockDataUploadProvider extends RemoteDataUploadProvider {
    private byte[] byteBuf = new byte[16384];
    private ByteBuffer buffer;
    private RemoteSource source;
    private final AsyncTimeout writeTimeout;
    private long contentLength;
    private boolean firstRead = true;
    private long dataWritten;

    public MultiBlockDataUploadProvider(long contentLength, RemoteSource source,
                                        AsyncTimeout writeTimeout) {
        this.contentLength = contentLength;
        this.buffer = ByteBuffer.wrap(byteBuf);
        this.source = source;
        this.writeTimeout = writeTimeout;
    }

    private void fillMoreData() throws IOException {
        if (dataWritten < contentLength) {
            int toRead = byteBuf.length;
            int result = RemoteIO.read(source, byteBuf, 0, toRead);
            dataWritten +=result ;
            ((Buffer) buffer).position(result);
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
        source = null;
    }

    @Override
    public long getLength() throws IOException {
        return contentLength;
    }

    @Override
    public void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer) throws IOException {
        if (firstRead) {
            firstRead = false;
            fillMoreData();
        } else {
            writeTimeout.exit();
        }

        boolean completed = false;
        int want = byteBuffer.remaining();
        // A sink smaller than the staged block takes want bytes; setting the limit to the old
        // position and then the position to want makes compact move only the unsent remainder to
        // the front.
        if (want < buffer.position()) {
            byteBuffer.put(buffer.array(), 0, want);
            ((Buffer) buffer).limit(buffer.position());
            ((Buffer) buffer).position(want);
            buffer.compact();
            uploadDataSink.onReadSucceeded(false);
        } else {
            ((Buffer) buffer).flip();
            byteBuffer.put(buffer);
            ((Buffer) buffer).clear();
            // completed is judged before refilling, so it is true only when the bytes just handed
            // over were the last pulled from the source; e.g. with contentLength 20000, blocks of
            // 16384 and 3616 are read, and completed becomes true on the read that empties the
            // 3616-byte block.
            completed = dataWritten >= contentLength;
            fillMoreData();
            uploadDataSink.onReadSucceeded(false);
        }

        if (!completed) {
            writeTimeout.enter();
        } else {
            // After the final block the source reference is dropped and no new timeout is started.
            source = null;
        }
    }

    @Override
    public void rewind(UploadDataSink uploadDataSink) throws IOException {
        uploadDataSink.onRewindError(
                new HttpRetryException("Cannot retry streamed Http body", -1));
    }
}
