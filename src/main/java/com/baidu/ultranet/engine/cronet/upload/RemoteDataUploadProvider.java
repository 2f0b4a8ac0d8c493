package com.baidu.ultranet.engine.cronet.upload;

import com.baidu.ultranet.bridge.RemoteSource;

import okio.AsyncTimeout;

import org.chromium.net.UploadDataProvider;

/**
 * A abstract provider for receiving post data from remote side. Currently there are three
 * possible usages for implementing post options:
 *
 * <p>1. Provide a fixed size of data. This option only requires a byte array calling
 * {@link SingleBlockDataUploadProvider}.
 *
 * <p>2. Chunk data. Chunks will be uploaded as data is ready. Use
 * {@link ChunkedDataUploadProvider}.
 *
 * <p>3. Provide oversized data. It is implemented as multiple data blocks with a
 * known content length. Use {@link MultiBlockDataUploadProvider}.
 */
public abstract class RemoteDataUploadProvider extends UploadDataProvider {
    /**
     * Creates an UploadDataProvider instance.
     *
     * @param data the local data for posting
     * @param contentLength the length of this post
     * @param source the remote data source
     * @param writeTimeout take care of slow data source
     * @return an UploadDataProvider object
     * @throws IllegalArgumentException if the local data does not cover the post and no
     *         remote source is given
     */
    public static RemoteDataUploadProvider create(byte[] data, int contentLength,
                                                  RemoteSource source, AsyncTimeout writeTimeout) {
        // Local data wins whenever it covers contentLength, even if a remote source is also given;
        // a length of 0 yields an empty body.
        if (data != null && contentLength >= 0 && contentLength <= data.length) {
            return new SingleBlockDataUploadProvider(data, contentLength);
        }
        if (source == null) {
            throw new IllegalArgumentException(
                    "Chunked or large request should provide a remote source!");
        }
        // A negative length means the size is unknown, so the body is streamed chunked.
        if (contentLength < 0) { // chunked
            return new ChunkedDataUploadProvider(source, writeTimeout);
        }
        // The length is known but exceeds the local data, or there is no local data, so the body
        // is read block by block from the source.
        return new MultiBlockDataUploadProvider(contentLength, source, writeTimeout);
    }
}
