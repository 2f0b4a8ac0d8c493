/*
 * Implements both ends of the RemoteSource read protocol, in which each readBytes call returns a
 * Bundle. On success the bundle holds result 0 and read_len; on failure it is an exception bundle
 * from CronetBundleCodec. readRemoteWithListener decodes that bundle, reports progress and throws
 * the decoded exception on failure. BufferedSourceStub serves such reads from an Okio
 * BufferedSource. Extending CronetBundleCodec gives access to its static encoders.
 */
package com.baidu.ultranet.engine.cronet.bridge;

import android.os.Bundle;
import android.os.RemoteException;

import com.baidu.ultranet.bridge.RemoteSource;

import java.io.Closeable;
import java.io.IOException;

import okio.BufferedSource;

/**
 * helper for reading bundles from a remote source
 */
public final class RemoteReader extends CronetBundleCodec {

	public static Bundle successBundle(int readCount) {
		Bundle bundle = new Bundle();
		bundle.putInt("result", 0);
		bundle.putInt("read_len", readCount);
		return bundle;
	}

	public static Bundle errorBundle(IOException e) {
		return exceptionToBundle(e);
	}


	/**
	 * Returns -1 when read_len is absent.
	 */
	public static int getReadLen(Bundle result) {
		return result.getInt("read_len", -1);
	}
	
	/**
	 * receive buffer and return read len
	 */
	public static int readRemote(RemoteSource src, byte[] bytes, int size) throws IOException {
		return readRemoteWithListener(src, bytes, 0, size, null);
	}

	/**
	 * receive buffer
	 * 
	 * @return read len
	 */
	public static int readRemoteWithListener(RemoteSource src, byte[] buffer, int offset, int size, ReadListener listener) throws IOException {
		try {
			Bundle result = src.readBytes(buffer, offset, size);

			if (isSuccess(result)) {
				int readCount = getReadLen(result);
				if ((listener != null)) {
					// The listener gets the whole result bundle, so any extra keys the serving
					// side added, such as timing metrics, reach it.
					listener.onReadProgress(result, size, readCount);
				}
				return readCount;
			} else {
				throw RemoteReader.bundleToException(result);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			throw new IOException("failed to read remote data! " + e.getMessage());
		}
	}
	

	public interface ReadListener {
		void onReadProgress(Bundle tailBundle, int bufferSize, int readCount);
	}

	/**
	 * serves reads from a buffered source to remote callers
	 */
	public static class BufferedSourceStub extends com.baidu.ultranet.bridge.RemoteSource.RemoteSourceStub implements Closeable {
		private BufferedSource source;

		public BufferedSourceStub(BufferedSource source) {
			this.source = source;
		}

		/**
		 * Okio returns -1 once the source is exhausted, and that value is passed back unchanged as
		 * read_len. After close the source is null, so reads get an error bundle instead of an
		 * exception.
		 */
		@Override public Bundle readBytes(byte[] buffer, int offset, int size) throws RemoteException {
			Bundle result;
			if (source == null) {
				result = RemoteReader.errorBundle(new IOException("back source is null"));
			} else {
				try {
					int readCount = source.read(buffer, offset, size);
					result = RemoteReader.successBundle(readCount);
				} catch (IOException e) {
					e.printStackTrace();
					result = RemoteReader.errorBundle(e);
				}
			}
			return result;
		}

		/**
		 * Safe to call more than once because the source is nulled after the first close.
		 */
		@Override public void close() throws IOException {
			if (source != null) {
				source.close();
			}
			source = null;
		}
	}
}
