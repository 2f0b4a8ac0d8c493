/*
 * Streams bytes across the RemoteSource interface in chunks. Each read is answered with a Bundle
 * holding RESULT and, on success, the byte count under READ_LENGTH, or on failure the exception
 * fields inherited from RemoteAdapter. The serving side wraps an Okio BufferedSource in
 * RemoteSourceBackByBufferedSource, which turns each readBytes call into source.read followed by
 * readSucceed or readFailed. The consuming side calls read(), which rethrows a failure bundle as
 * the matching IOException and otherwise returns the count.
 */
package com.baidu.ultranet.engine.cronet.util;

import android.os.Bundle;
import android.os.RemoteException;

import com.baidu.ultranet.bridge.RemoteSource;

import java.io.Closeable;
import java.io.IOException;

import okio.BufferedSource;

public class RemoteIO extends RemoteAdapter {
    /**
     * 响应参数 - 整型
     * response paramter - read length
     */
    protected static final String READ_LENGTH = "read_len";

    /**
     * Called after each successful read with the reply bundle, the requested byte count and the
     * returned count, so a caller can pull extra fields from the bundle.
     */
    public interface RemoteDataCallback {
        void onRead(Bundle responseBundle, int capability, int read);
    }

    /**
     * Returns -1 when the key is absent, and also passes on the -1 that BufferedSource.read
     * reports at end of stream.
     */
    public static int getReadLength(Bundle bundle) {
        return bundle.getInt(READ_LENGTH, -1);
    }

    public static int read(RemoteSource source, byte[] dst, int offset, int byteCount) throws IOException {
        return read(source, dst, offset, byteCount, null);
    }

    /**
     * The callback receives byteCount as its capability; asking for 8192 bytes and getting 100
     * calls onRead(bundle, 8192, 100). The callback is not called when the bundle reports a
     * failure. A RemoteException from the binder call is rewrapped as an IOException.
     */
    public static int read(RemoteSource source, byte[] dst, int offset, int byteCount, RemoteDataCallback callback) throws IOException {
        int result;
        try {
            Bundle bundle = source.readBytes(dst, offset, byteCount);
            if (!isSucceed(bundle)) {
                throw getException(bundle);
            }
            result = getReadLength(bundle);
            if (callback != null) {
                callback.onRead(bundle, byteCount, result);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new IOException("failed to read remote data! " + e.getMessage());
        }
        return result;
    }

    public static Bundle readFailed(IOException ex) {
        return toBundle(ex);
    }

    public static Bundle readSucceed(int read) {
        Bundle bundle = new Bundle();
        bundle.putInt(RESULT, 0);
        bundle.putInt(READ_LENGTH, read);
        return bundle;
    }

    public static RemoteSource remoteSource(BufferedSource bufferedSource) {
        return new RemoteSourceBackByBufferedSource(bufferedSource);
    }

    /**
     * Errors from the wrapped source are returned as failure bundles rather than thrown, so they
     * reach the reader through getException. After close, every read reports "back source is
     * null", and calling close again does nothing.
     */
    public static class RemoteSourceBackByBufferedSource extends RemoteSource.RemoteSourceStub implements Closeable {
        private BufferedSource source;

        public RemoteSourceBackByBufferedSource(BufferedSource bufferedSource) {
            this.source = bufferedSource;
        }

        @Override
        public void close() throws IOException {
            if (source != null) {
                source.close();
            }
            source = null;
        }

        @Override
        public Bundle readBytes(byte[] buff, int offset, int byteCount) throws RemoteException {
            Bundle bundle;
            if (source == null) {
                bundle = readFailed(new IOException("back source is null"));
            } else {
                try {
                    int read = source.read(buff, offset, byteCount);
                    bundle = readSucceed(read);
                } catch (IOException e) {
                    e.printStackTrace();
                    bundle = readFailed(e);
                }
            }
            return bundle;
        }
    }

}
