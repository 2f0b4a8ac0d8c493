/*
 * Supplies an in-memory request body to Cronet, copying from a wrapped array in as many reads as
 * the sink's space requires and allowing rewinds for retries.
 */
package com.baidu.ultranet.engine.cronet.upload;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.chromium.net.UploadDataSink;

public final class BufferUploadProvider extends UploadBodyProvider {
	private ByteBuffer byteBuffer;
	private final long length;

	/**
	 * contentLength must be within 0..buffer.length or construction fails. The limit makes only
	 * that many leading bytes readable.
	 */
	public BufferUploadProvider(byte[] buffer, int contentLength) {
		this.byteBuffer = ByteBuffer.wrap(buffer);
		if (!((contentLength <= buffer.length) && (contentLength >= 0))) {
			throw new IllegalArgumentException("Illegal content length " + contentLength);
		}
		length = contentLength;
		byteBuffer.limit(contentLength);
	}

	@Override public long getLength() throws IOException {
		return length;
	}

	@Override public void read(UploadDataSink sink, ByteBuffer byteBuffer2) throws IOException {
		int need = byteBuffer2.remaining();
		// For example, with 10000 bytes left and 4096 free in the sink, 4096 bytes are copied and
		// the position advances by 4096.
		if (need < byteBuffer.remaining()) {
			// we put part bytes every time but set the limit
			byteBuffer2.put(byteBuffer.array(), byteBuffer.position(), need);
			byteBuffer.position(need + byteBuffer.position());
		} else {
			byteBuffer2.put(byteBuffer);
		}
		// The length is known up front, so no read is marked as the final chunk.
		sink.onReadSucceeded(false);
	}

	@Override public void rewind(UploadDataSink sink) throws IOException {
		// The limit is kept, so a retry resends exactly the same contentLength bytes.
		byteBuffer.position(0);
		sink.onRewindSucceeded();
	}
}
