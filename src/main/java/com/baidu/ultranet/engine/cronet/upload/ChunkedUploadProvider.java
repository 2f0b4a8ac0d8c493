/*
 * Streams a request body of unknown length (-1) from a RemoteSource in 16 KiB chunks. The chunk
 * buffer holds pending bytes in [0, position). The first read fills it, and later reads hand bytes
 * to Cronet and refill once it is emptied. The write timeout runs from the end of one read call to
 * the start of the next. Rewinding is refused because the data has already been consumed.
 */
package com.baidu.ultranet.engine.cronet.upload;

import com.baidu.ultranet.Log;
import com.baidu.ultranet.bridge.RemoteSource;
import com.baidu.ultranet.engine.cronet.NonEngineException;
import com.baidu.ultranet.engine.cronet.bridge.RemoteReader;

import java.io.IOException;
import java.nio.ByteBuffer;

import okio.AsyncTimeout;

import org.chromium.net.UploadDataSink;

public final class ChunkedUploadProvider extends UploadBodyProvider {
	private RemoteSource source;
	private boolean firstRead = true;
	/**
	 * Set when a remote read returns fewer bytes than requested, which is treated as the end of
	 * the body.
	 */
	private volatile boolean finished;
	private byte[] chunk = new byte[16 * 1024];
	private ByteBuffer chunkBuffer = ByteBuffer.wrap(chunk);
	private final AsyncTimeout timeout;

	public ChunkedUploadProvider(RemoteSource source, AsyncTimeout timeout) {
		this.source = source;
		this.timeout = timeout;
	}

	@Override public void close() throws IOException {
		super.close();
		source = null;
	}

	@Override public long getLength() throws IOException {
		return -1;
	}

	@Override public void read(UploadDataSink sink, ByteBuffer bytebuffer) throws IOException {
		boolean lastChunk = false;
		Log.e("ultranet", "readd!!!!");
		if (firstRead) {
			firstRead = false;
			fillBuffer();
		} else {
			timeout.exit();
		}
		int need = bytebuffer.remaining();
		// For example, with 16384 bytes held and 8192 free in the sink, the first 8192 are copied
		// and compact moves the other 8192 to the front, leaving position at 8192.
		if (need < chunkBuffer.position()) {
			// remain > need
			bytebuffer.put(chunkBuffer.array(), 0, need);
			chunkBuffer.limit(chunkBuffer.position());
			chunkBuffer.position(need);
			chunkBuffer.compact();
			sink.onReadSucceeded(false);
		} else {
			// need >= remain
			chunkBuffer.flip();
			bytebuffer.put(chunkBuffer);
			chunkBuffer.clear();
			lastChunk = finished;
			// Cronet's final-chunk flag is true only when the last fill already hit the end, and
			// the refill after it is then skipped.
			sink.onReadSucceeded(lastChunk);
			fillBuffer();
		}
		if (!lastChunk) {
			timeout.enter();
		}
	}

	private void fillBuffer() throws IOException {
		if (!finished) {
			int expect = chunk.length;
			int readCount = RemoteReader.readRemote(source, chunk, expect);
			if (readCount < expect) {
				finished = true;
			}
			// A -1 end-of-stream result is clamped to an empty chunk.
			chunkBuffer.position(Math.max(readCount, 0));
		}
	}

	@Override public void rewind(UploadDataSink sink) throws IOException {
		sink.onRewindError(new NonEngineException("Cannot retry chunked Http body"));
	}
}
