/*
 * Streams a request body of known length from a RemoteSource using a 16 KiB buffer. Pending bytes
 * sit in [0, position), and bytesRead counts everything pulled from the remote side. Because
 * getLength reports contentLength, reads never mark a final chunk. Once all bytes have been pulled
 * and handed over, the source is dropped and the write timeout is no longer entered.
 */
package com.baidu.ultranet.engine.cronet.upload;

import com.baidu.ultranet.bridge.RemoteSource;
import com.baidu.ultranet.engine.cronet.NonEngineException;
import com.baidu.ultranet.engine.cronet.bridge.RemoteReader;

import java.io.IOException;
import java.nio.ByteBuffer;

import okio.AsyncTimeout;

import org.chromium.net.UploadDataSink;

public final class StreamedUploadProvider extends UploadBodyProvider {
	private RemoteSource source;
	private boolean firstRead = true;
	private byte[] buffer = new byte[16 * 1024];
	private ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
	private long contentLength;
	private long bytesRead;
	private final AsyncTimeout timeout;

	public StreamedUploadProvider(long contentLength, RemoteSource source, AsyncTimeout timeout) {
		this.contentLength = contentLength;
		this.source = source;
		this.timeout = timeout;
	}

	@Override public void close() throws IOException {
		super.close();
		source = null;
	}

	@Override public long getLength() throws IOException {
		return contentLength;
	}

	@Override public void read(UploadDataSink sink, ByteBuffer bytebuffer) throws IOException {
		if (firstRead) {
			firstRead = false;
			fillBuffer();
		} else {
			timeout.exit();
		}
		int need = bytebuffer.remaining();
		boolean finished = false;
		// Same partial hand-off as in the chunked provider: copy what fits, then compact the rest
		// to the front.
		if (need < byteBuffer.position()) {
			// remain > need
			bytebuffer.put(byteBuffer.array(), 0, need);
			byteBuffer.limit(byteBuffer.position());
			byteBuffer.position(need);
			byteBuffer.compact();
			sink.onReadSucceeded(false);
		} else {
			// need >= remain
			byteBuffer.flip();
			bytebuffer.put(byteBuffer);
			byteBuffer.clear();
			// Computed before the refill. For a 20000-byte body, the first fill pulls 16384 and
			// handing them gives false. The refill then pulls the remaining 3616, and handing
			// those gives true.
			finished = (bytesRead >= contentLength);
			fillBuffer();
			sink.onReadSucceeded(false);
		}
		if (!finished) {
			timeout.enter();
		} else {
			source = null;
		}
	}

	private void fillBuffer() throws IOException {
		// Stops pulling once contentLength bytes have been counted; a later call then leaves the
		// cleared buffer empty.
		if (bytesRead < contentLength) {
			int expect = buffer.length;
			int readCount = RemoteReader.readRemote(source, buffer, expect);
			bytesRead += readCount;
			byteBuffer.position(readCount);
		}
	}

	@Override public void rewind(UploadDataSink sink) throws IOException {
		sink.onRewindError(new NonEngineException("Cannot retry streamed Http body"));
	}
}
