/*
 * Base for Cronet upload providers, with a factory that picks one for the given body source.
 */
package com.baidu.ultranet.engine.cronet.upload;

import com.baidu.ultranet.bridge.RemoteSource;

import okio.AsyncTimeout;

import org.chromium.net.UploadDataProvider;

public abstract class UploadBodyProvider extends UploadDataProvider {

	/**
	 * A byte array whose length fits uses the buffer provider. Otherwise a remote source is
	 * needed: a negative length gives chunked and a known length gives streamed. For example, a
	 * null array with length 50000 and a source gives streamed.
	 */
	public static UploadBodyProvider create(byte[] body, int contentLength, RemoteSource remoteSource, AsyncTimeout writeTimeout) {
		if ((body != null) && (contentLength >= 0) && (contentLength <= body.length)) {
			return new BufferUploadProvider(body, contentLength);
		} else if (remoteSource != null) {
			if (contentLength < 0) {
				return new ChunkedUploadProvider(remoteSource, writeTimeout);
			} else {
				return new StreamedUploadProvider(contentLength, remoteSource, writeTimeout);
			}
		} else {
			throw new IllegalArgumentException("Chunked or large request should provide a remote source!");
		}
	}
}
