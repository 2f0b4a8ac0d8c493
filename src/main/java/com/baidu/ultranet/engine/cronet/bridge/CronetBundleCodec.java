/*
 * Converts OkHttp-style requests, responses and errors to and from Android Bundles, so a call can
 * be carried to the side that runs the Cronet engine and its results carried back. On one side,
 * requestToBundle encodes a Request. On the other, bundleToUrlRequest rebuilds it as a Cronet
 * UrlRequest, and responseInfoToBundle and exceptionToBundle encode the outcome. Back on the first
 * side, bundleToResponse and bundleToException decode it. Response bodies are not put into
 * bundles. They stream lazily from a RemoteSource through BundleResponseBody. The only shared
 * state is the static id counter.
 */
package com.baidu.ultranet.engine.cronet.bridge;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.ultranet.Headers;
import com.baidu.ultranet.MediaType;
import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.Protocol;
import com.baidu.ultranet.Request;
import com.baidu.ultranet.Response;
import com.baidu.ultranet.ResponseBody;
import com.baidu.ultranet.bridge.RemoteSource;
import com.baidu.ultranet.engine.cronet.CronetRequestException;
import com.baidu.ultranet.engine.cronet.CronetTask;
import com.baidu.ultranet.engine.cronet.NonEngineException;
import com.baidu.ultranet.engine.cronet.upload.UploadBodyProvider;
import com.baidu.ultranet.extent.log.Journal;
import com.baidu.ultranet.internal.http.HttpMethod;
import com.baidu.ultranet.internal.http.OkHeaders;
import com.baidu.ultranet.utils.EngineException;
import com.baidu.ultranet.utils.EngineInitializingException;
import com.baidu.ultranet.utils.IoUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

import okio.BufferedSource;
import okio.Okio;

import org.chromium.net.CronetEngine;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlRequestException;
import org.chromium.net.UrlResponseInfo;

/**
 * translate HTTP request/response to multiprocess send(bundle)
 */
public class CronetBundleCodec {
	/**
	 * Process-wide counter starting at 0; getAndIncrement gives each encoded request a distinct id
	 * even when requests are encoded from several threads.
	 */
	private static final AtomicLong nextId = new AtomicLong(0L);

	/**
	 * Reads the id written by requestToBundle; a bundle without an id reads as 0, which is also
	 * the first id handed out.
	 */
	public static long getRequestId(Bundle result) {
		return result.getLong("id");
	}

	/**
	 * The request body is not written here; bundleToUrlRequest takes it from a separate
	 * RemoteSource or an optional "body" byte array.
	 */
	public static Bundle requestToBundle(OkHttpClient client, Request request, boolean autoGzip) {
		Bundle bundle = new Bundle();

		bundle.putLong("id", nextId.getAndIncrement());
		bundle.putString("url", request.url().toString());
		bundle.putString("method", request.method());
		bundle.putInt("priority", request.priority());
		bundle.putBoolean("auto_gzip", autoGzip);
		// Headers travel as a flat name/value array, which HeaderConverter.addHeaders later
		// requires to have even length.
		bundle.putStringArray("headers", Headers.asStringArray(request.headers()));

		bundle.putInt("connect_timeout", client.connectTimeoutMillis());
		bundle.putInt("read_timeout", client.readTimeoutMillis());
		bundle.putInt("write_timeout", client.writeTimeoutMillis());

		return bundle;
	}

	/**
	 * Result -1 marks failure for isSuccess, and ex_type uses the codes that bundleToException
	 * maps back. The first matching branch wins, so an exception matched by two branches gets the
	 * earlier code.
	 */
	public static Bundle exceptionToBundle(Exception e) {
		Bundle bundle = new Bundle();

		bundle.putInt("result", -1);
		if (e instanceof EngineInitializingException) {
			bundle.putInt("ex_type", -5);
		} else if (e instanceof EngineException) {
			bundle.putInt("ex_type", -6);
		} else if (e instanceof SocketTimeoutException) {
			bundle.putInt("ex_type", -3);
		} else if (e instanceof NonEngineException) {
			bundle.putInt("ex_type", -4);
		} else if (e instanceof UrlRequestException) {
			// Both the Cronet error code and its internal code are kept so the receiver can
			// rebuild a CronetRequestException.
			UrlRequestException cre = (UrlRequestException) e;
			bundle.putInt("ex_type", -2);
			bundle.putInt("ex_code", cre.getErrorCode());
			bundle.putInt("ex_extra", cre.getCronetInternalErrorCode());
		} else {
			bundle.putInt("ex_type", -1);
		}
		bundle.putString("ex_msg", e.getMessage());

		return bundle;
	}

	public static Bundle responseInfoToBundle(UrlResponseInfo info) {
		Bundle bundle = new Bundle();

		int code = info.getHttpStatusCode();
		String message = info.getHttpStatusText();
		String protocol = info.getNegotiatedProtocol();
		// toHeaderArray returns null when the response has no headers, in which case the "headers"
		// key is left out entirely.
		String[] headers = HeaderConverter.toHeaderArray(info);

		bundle.putInt("code", code);
		bundle.putString("message", message);
		bundle.putString("protocol", protocol);
		if (headers != null) {
			bundle.putStringArray("headers", headers);
		}
		return bundle;
	}

	/**
	 * Rebuilds a Response from a header bundle. The body reads lazily from responseSource, and the
	 * Journal timeline gets the current wall-clock time as both TTFB and receive start.
	 */
	public static Response bundleToResponse(Request request, Bundle headerBundle, RemoteSource responseSource) {
		int code = headerBundle.getInt("code");
		String message = headerBundle.getString("message");
		Headers headers = Headers.of(headerBundle.getStringArray("headers"));

		String protocol = headerBundle.getString("protocol");
		long now = System.currentTimeMillis();
		Journal journal = request.journal();
		journal.timeline().setTtfbMillis(now);
		journal.timeline().setReceiveStartMillis(now);
		BundleResponseBody body = new BundleResponseBody(headers, responseSource, journal);
		Response.Builder builder = new Response.Builder();

		// build() is called on the original builder below, so this relies on each chained setter
		// returning that same builder.
		Response.Builder builderWithRequest = builder.request(request);

		Response.Builder responseBuilder = builderWithRequest.code(code);
		Protocol responseProtocol;
		// "spdy" is tested before "h2", so a string containing both maps to SPDY_3. For example
		// "h2" gives HTTP_2, while "http/1.1", an unknown value, null or "" give HTTP_1_1.
		if (!TextUtils.isEmpty(protocol)) {
			if (protocol.contains("spdy")) {
				responseProtocol = Protocol.SPDY_3;
			} else if (protocol.contains("h2")) {
				responseProtocol = Protocol.HTTP_2;
			} else {
				responseProtocol = Protocol.HTTP_1_1;
			}
		} else {
			responseProtocol = Protocol.HTTP_1_1;
		}
		responseBuilder.protocol(responseProtocol).message(message).headers(headers).body(body);
		Response response = builder.build();

		return response;
	}

	/**
	 * Builds the Cronet request from a header bundle produced by requestToBundle and possibly
	 * altered by disableZeroRtt.
	 */
	public static UrlRequest bundleToUrlRequest(CronetTask callSite, Bundle headerBundle, RemoteSource requestSource, UrlRequest.Callback callback, Executor executor, CronetEngine engine) {
		String url = headerBundle.getString("url");
		String method = headerBundle.getString("method");
		String[] headers = headerBundle.getStringArray("headers");
		// Priority falls back to 2 when the bundle has none.
		int priority = headerBundle.getInt("priority", 2);
		byte[] requestBody = headerBundle.getByteArray("body");

		UrlRequest.Builder builder = new UrlRequest.Builder(url, callback, executor, engine);
		builder.setHttpMethod(method);
		boolean autoGzip = headerBundle.getBoolean("auto_gzip", false);
		// Auto-ungzip stays on only when the sender asked for it; a bundle without the flag reads
		// false, so it is disabled.
		if (!autoGzip) {
			builder.disableResponseAutoUngzip();
		}
		// 0-RTT is on unless disableZeroRtt stored false, in which case the builder is told to
		// fall back from it.
		boolean enable0rttHeader = (headerBundle != null) ? headerBundle.getBoolean("enable_0rtt", true) : true;
		if (!enable0rttHeader) {
			builder.zeroRttFallback();
		}
		builder.setPriority(priority);

		boolean requireUpload;

		// A body is uploaded only if the method permits one and some body source exists. Otherwise
		// any source or byte array is ignored.
		requireUpload = HttpMethod.permitsRequestBody(method) && ((requestSource != null) || (requestBody != null));
		// Adds headers except Accept-Encoding. It returns the first Content-Length as an int only
		// when an upload is needed, and -1 if that header is absent, unparsable or an upload is
		// not needed.
		int uploadLength = HeaderConverter.addHeaders(builder, headers, requireUpload);

		if (requireUpload) {
			// The length decides which provider is used: a buffer, a chunked stream or a
			// fixed-length stream. See UploadBodyProvider.create.
			UploadBodyProvider bodyProvider = UploadBodyProvider.create(requestBody, uploadLength, requestSource, callSite.getWriteTimeout());
			builder.setUploadDataProvider(bodyProvider, executor);
		}
		UrlRequest urlRequest = builder.build();
		return urlRequest;
	}

	public static String getUrl(Bundle bundle) {
		return bundle.getString("url");
	}

	/**
	 * A missing ex_type reads as -1 and, like any unknown code, becomes a plain IOException with
	 * "unknown error" when there is no message. The other codes keep a possibly null message.
	 */
	public static IOException bundleToException(Bundle bundle) {
		IOException e;
		int errorCode = bundle.getInt("ex_type", -1);
		String message = bundle.getString("ex_msg");
		switch (errorCode) {
			case -2:
				int ricErrorCode = bundle.getInt("ex_code");
				int cricErrorCode = bundle.getInt("ex_extra");
				e = new CronetRequestException(message, ricErrorCode, cricErrorCode);
				break;
			case -5:
				e = new EngineInitializingException(message);
				break;
			case -6:
				e = new EngineException(message);
				break;
			case -4:
				e = new NonEngineException(message);
				break;
			case -3:
				e = new SocketTimeoutException(message);
				break;
			default:
				if (message == null) {
					message = "unknown error";
				}
				e = new IOException(message);
		}
		return e;
	}

	/**
	 * Success is result 0 as written by RemoteReader.successBundle; a bundle with no result key
	 * also reads 0 and so counts as success.
	 */
	public static boolean isSuccess(Bundle bundle) {
		return bundle.getInt("result") == 0;
	}

	/**
	 * Stores the flag that bundleToUrlRequest reads as enable_0rtt; null bundles are ignored.
	 */
	public static void disableZeroRtt(Bundle bundle) {
		if(bundle != null) {
			bundle.putBoolean("enable_0rtt", false);
		}
	}
	

	/**
	 * Response body backed by a RemoteSource. Length and type come from the response headers, and
	 * the byte source is created on first use.
	 */
	private static final class BundleResponseBody extends ResponseBody {
		private Headers headers;
		private BufferedSource source;
		private RemoteSource remoteSource;
		Journal journal;

		public BundleResponseBody(Headers responseHeaders, RemoteSource source,Journal journal) {
			headers = responseHeaders;
			remoteSource = source;
			this.journal=journal;
		}

		@Override public void close() {
			super.close();
			source = null;
			remoteSource = null;
		}

		@Override public long contentLength() {
			return OkHeaders.contentLength(headers);
		}

		@Override public MediaType contentType() {
			String contentType = headers.get("Content-Type");
			return contentType != null ? MediaType.parse(contentType) : null;
		}

		@Override public BufferedSource source() {
			if (source == null) {
				// A read that returns fewer bytes than requested, including -1 at end, is taken as
				// the last one. Its result bundle then carries the tail metrics applied to the
				// journal. For example, asking 8192 and getting 3000 applies them.
				RemoteReader.ReadListener mListener = new RemoteReader.ReadListener() {

					@Override public void onReadProgress(Bundle tailBundle, int bufferSize, int readCount) {
						if (readCount < bufferSize) {
							// terminate normally
							JournalBundles.applyToJournal(journal, tailBundle);
						}
					}
				};
				BufferedSource exactSource = Okio.buffer(IoUtils.source(remoteSource, mListener));
				source = exactSource;
				// The raw remote source is dropped once wrapped, so later calls return the same
				// buffered source instead of wrapping again.
				remoteSource = null;
			}
			return source;
		}
	}
}
