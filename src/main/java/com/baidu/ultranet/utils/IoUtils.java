package com.baidu.ultranet.utils;

import com.baidu.ultranet.bridge.RemoteSource;
import com.baidu.ultranet.engine.cronet.bridge.RemoteReader;
import com.baidu.ultranet.engine.cronet.util.RemoteIO;

import java.io.IOException;
import java.nio.ByteBuffer;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

/**
 * okio adapters for the engine bridge.
 */
public final class IoUtils {
    private IoUtils() {
    }

    /**
     * A source that reads a remote source call by call, telling the callback of each read.
     *
     * @param endOnShortRead a read that returns fewer bytes than asked for is the last one
     */
    public static Source source(final RemoteSource remote, final boolean endOnShortRead,
            final RemoteIO.RemoteDataCallback callback) {
        return new RemoteChunkSource(endOnShortRead) {
            @Override
            int readRemote(byte[] chunk, int byteCount) throws IOException {
                return RemoteIO.read(remote, chunk, 0, byteCount, callback);
            }
        };
    }

    /**
     * A source that reads a remote source call by call up to its end (-1), telling the listener
     * of each read.
     */
    public static Source source(final RemoteSource remote, final RemoteReader.ReadListener listener) {
        return new RemoteChunkSource(false) {
            @Override
            int readRemote(byte[] chunk, int byteCount) throws IOException {
                return RemoteReader.readRemoteWithListener(remote, chunk, 0, byteCount, listener);
            }
        };
    }

    /**
     * Moves the readable bytes of a (flipped) byte buffer into the sink.
     */
    public static void readAll(Buffer sink, ByteBuffer source) throws IOException {
        sink.write(source);
    }

    private abstract static class RemoteChunkSource implements Source {
        private final byte[] chunk = new byte[8192];
        private final boolean endOnShortRead;
        private boolean exhausted;

        RemoteChunkSource(boolean endOnShortRead) {
            this.endOnShortRead = endOnShortRead;
        }

        abstract int readRemote(byte[] chunk, int byteCount) throws IOException;

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            if (exhausted) {
                return -1;
            }
            int want = (int) Math.min(byteCount, chunk.length);
            int read = readRemote(chunk, want);
            if (read <= 0) {
                exhausted = true;
                return -1;
            }
            sink.write(chunk, 0, read);
            if (endOnShortRead && read < want) {
                exhausted = true;
            }
            return read;
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }

        @Override
        public void close() {
            exhausted = true;
        }
    }
}
