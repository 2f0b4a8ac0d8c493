/*
 * Feeds a request body of unknown length to Cronet. It pulls up to 16384 bytes at a time from a
 * RemoteSource into a staging buffer and copies them into each sink buffer passed to read. Between
 * calls the staging buffer stays in write mode, so its position is the count of staged bytes at
 * the front of the array. A short read from the source marks the last chunk, and the read that
 * empties the buffer after that reports it as final.
 */
package com.baidu.ultranet.engine.cronet.upload;

import com.baidu.ultranet.Log;
import com.baidu.ultranet.bridge.RemoteSource;
import com.baidu.ultranet.engine.cronet.util.RemoteIO;

import java.io.IOException;
import java.net.HttpRetryException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import okio.AsyncTimeout;

import org.chromium.net.UploadDataSink;

/**
 * Wraps an RemoteSource as a streaming Upload Data Provider for Chunked request.
 * Reads a chunk of data at a time.
 */
public class ChunkedDataUploadProvider extends RemoteDataUploadProvider {
    private byte[] byteBuf = new byte[16384];
    private ByteBuffer buffer = ByteBuffer.wrap(byteBuf);
    private RemoteSource source;
    private volatile boolean lastChunk;
    private boolean firstRead = true;
    private final AsyncTimeout writeTimeout;

    public ChunkedDataUploadProvider(RemoteSource source, AsyncTimeout writeTimeout) {
        this.source = source;
        this.writeTimeout = writeTimeout;
    }

    private void fillMoreData() throws IOException {
        if (!lastChunk) {
            int toRead = byteBuf.length;
            int result = RemoteIO.read(source, byteBuf, 0, toRead);
            // A read shorter than the array, end of stream included, means the source is drained;
            // a negative result leaves zero bytes staged.
            if (result < toRead)
                lastChunk = true;
            ((Buffer) buffer).position(Math.max(result, 0));
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
        source = null;
    }

    @Override
    public long getLength() throws IOException {
        /* Use chunked coding */
        return -1;
    }

    @Override
    public void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer) throws IOException {
        boolean closing = false;
        Log.e("ultranet","readd!!!!");
        if (firstRead) {
            firstRead = false;
            fillMoreData();
        } else {
            // Stops the write timeout that the previous read started, so the timer covers only the
            // gap between reads.
            writeTimeout.exit();
        }

        int want = byteBuffer.remaining();
        // When the sink holds less than is staged, only want bytes go out and the rest is
        // compacted to the front; e.g. 16384 staged and 8192 wanted leaves 8192 staged. An equal
        // size takes the else branch and empties the buffer.
        if (want < buffer.position()) {
            byteBuffer.put(buffer.array(), 0, want);
            ((Buffer) buffer).flip();
            ((Buffer) buffer).position(want);
            buffer.compact();
            uploadDataSink.onReadSucceeded(false);
        } else {
            ((Buffer) buffer).flip();
            byteBuffer.put(buffer);
            ((Buffer) buffer).clear();
            closing = lastChunk;
            uploadDataSink.onReadSucceeded(closing);
            // Refilling after reporting success stages the next chunk before the following call
            // arrives.
            fillMoreData();
        }

        if (!closing) {
            writeTimeout.enter();
        }
    }

    @Override
    public void rewind(UploadDataSink uploadDataSink) throws IOException {
        // Streamed bytes have already been consumed from the source and cannot be replayed, so
        // every rewind request fails.
        uploadDataSink.onRewindError(
                new HttpRetryException("Cannot retry streamed Http body", -1));
    }
}
