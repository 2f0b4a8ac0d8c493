/*
 * Converts between the library's Request and Response types, Cronet UrlRequest objects and Android
 * Bundles, so that a request and its outcome can cross an IPC boundary as flat key-value data
 * while the bodies stream separately through a RemoteSource. The calling side packs a request with
 * toBundle(client, request, autoGunzip). The serving side rebuilds a Cronet UrlRequest from that
 * bundle with toCronetRequest. It then answers with toBundle(UrlResponseInfo) for the response
 * head or toBundle(Exception) for a failure. The calling side turns these back into a Response via
 * toResponse, or into an IOException via getException. The key strings and the RESULT and EX_*
 * values are the contract both sides must agree on.
 */
package com.baidu.ultranet.engine.cronet.util;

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
import com.baidu.ultranet.engine.cronet.CronetSession;
import com.baidu.ultranet.engine.cronet.upload.RemoteDataUploadProvider;
import com.baidu.ultranet.extent.log.Journal;
import com.baidu.ultranet.internal.http.HttpMethod;
import com.baidu.ultranet.internal.http.OkHeaders;
import com.baidu.ultranet.utils.IoUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

import okio.BufferedSource;
import okio.Okio;

import org.chromium.net.CronetEngine;
import org.chromium.net.UploadDataProvider;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlRequestException;
import org.chromium.net.UrlResponseInfo;

public class RemoteAdapter {
    /**
     * 请求参数 - 整数
     * request paramter - urlrequest id
     */
    public static final String ID = "id";
    /**
     * 请求参数 - 整数
     * request paramter - priority
     */
    public static final String PRIORITY = "priority";
    /**
     * 请求参数 - 字符串
     * request paramter - url string
     */
    public static final String URL = "url";
    /**
     * 请求参数 - 字符串
     * request paramter - request method
     */
    public static final String METHOD = "method";
    /**
     * 请求参数 - 整数
     * request paramter - connect timeout
     */
    public static final String CONNECT_TIMEOUT = "connect_timeout";
    /**
     * 请求参数 - 整数
     * request paramter - read timeout
     */
    public static final String READ_TIMEOUT = "read_timeout";
    /**
     * 请求参数 - 整数
     * request paramter - write timeout
     */
    public static final String WRITE_TIMEOUT = "write_timeout";
    /**
     * 请求参数 - 字符串数组
     * request paramter - header array, sample is key-value pair one by one: [key, value, key, value, ....]
     */
    public static final String HEADERS = "headers";
    /**
     * 请求参数 - 字节数组
     * request paramter - request body
     */
    public static final String BODY = "body";
    /**
     * 请求参数 - 布尔值
     * request paramter - whether UrlRequest auto ungzips the response
     */
    public static final String AUTO_GUNZIP = "auto_gzip";
    /**
     * 响应参数 - 整数
     * response paramter - code
     */
    public static final String CODE = "code";
    /**
     * 响应参数 - 字符串
     * response paramter - message
     */
    public static final String MESSAGE = "message";
    /**
     * 响应参数 - 字符串
     * response paramter - negotiated protocol
     */
    public static final String PROTOCOL = "protocol";

    // 请求是否正常, 取值 0 - 正常, 负值 - 异常; 异常相关信息另发
    public static final String RESULT = "result";
    // 异常类型
    protected static final String EXCEPTION_TYPE = "ex_type";
    // 异常消息
    protected static final String EXCEPTION_MESSAGE = "ex_msg";
    // 异常扩展描述码,cronet 专用
    protected static final String EXCEPTION_CODE = "ex_code";
    // 异常扩展信息码,cronet 专用
    protected static final String EXCEPTION_EXTRA = "ex_extra";

    /**
     * Values stored under EXCEPTION_TYPE; getException maps -3 to SocketTimeoutException, -2 to
     * UrlRequestException, and any other value, including a missing key, to a plain IOException.
     */
    protected static final int EX_UNKNOWN = -1;
    protected static final int EX_CRONET = -2;
    protected static final int EX_TIMEOUT = -3;

    /**
     * Shared counter for request ids; getAndIncrement hands out 0, 1, 2, … and keeps ids distinct
     * even when several threads build request bundles at once.
     */
    private static final AtomicLong sIdGen = new AtomicLong(0);

    /**
     * Bundle.getInt returns 0 for a missing key, so a bundle without RESULT counts as success;
     * only toBundle(Exception) writes the failing value -1.
     */
    public static boolean isSucceed(Bundle bundle) {
        return bundle.getInt(RESULT) == 0;
    }

    /**
     * Rebuilds the exception type recorded by toBundle(Exception); for example, a bundle made from
     * a SocketTimeoutException("read") carries ex_type -3 and comes back as
     * SocketTimeoutException("read").
     */
    public static IOException getException(Bundle bundle) {
        IOException ex;
        int exType = bundle.getInt(EXCEPTION_TYPE, EX_UNKNOWN);
        String exMsg = bundle.getString(EXCEPTION_MESSAGE);
        switch (exType) {
            case EX_TIMEOUT:
                ex = new SocketTimeoutException(exMsg);
                break;
            case EX_CRONET:
                // Both codes read as 0 if the sender did not write them.
                int code = bundle.getInt(EXCEPTION_CODE);
                int extra = bundle.getInt(EXCEPTION_EXTRA);
                ex = new UrlRequestException(exMsg, code, extra);
                break;
            default:
                // Only this branch replaces a null message; the timeout and Cronet branches pass a
                // null message through unchanged.
                if (exMsg == null) exMsg = "unknown error";
                ex = new IOException(exMsg);
                break;
        }
        return ex;
    }

    public static Bundle toBundle(Exception ex) {
        Bundle bundle = new Bundle();
        // -1 is the failure marker that isSucceed tests against; the EXCEPTION_* entries below say
        // which exception to recreate.
        bundle.putInt(RESULT, -1);
        if (ex instanceof UrlRequestException) {
            bundle.putInt(EXCEPTION_TYPE, EX_CRONET);
            bundle.putInt(EXCEPTION_CODE, ((UrlRequestException) ex).getErrorCode());
            bundle.putInt(EXCEPTION_EXTRA, ((UrlRequestException) ex).getCronetInternalErrorCode());
        } else if (ex instanceof SocketTimeoutException) {
            bundle.putInt(EXCEPTION_TYPE, EX_TIMEOUT);
        } else {
            bundle.putInt(EXCEPTION_TYPE, EX_UNKNOWN);
        }

        // Written even when the message is null, and read back as null by getException.
        bundle.putString(EXCEPTION_MESSAGE, ex.getMessage());
        return bundle;
    }

    /**
     * Returns 0 when the bundle has no ID entry.
     */
    public static long getId(Bundle requestBundle) {
        return requestBundle.getLong(ID);
    }

    public static String getUrl(Bundle requestBundle) {
        return requestBundle.getString(URL);
    }

    /**
     * Carries only the response head; the body is not part of this bundle and is delivered through
     * a RemoteSource. The HEADERS entry is left out when the helper returns null.
     */
    public static Bundle toBundle(UrlResponseInfo info) {
        Bundle bundle = new Bundle();
        bundle.putInt(CODE, info.getHttpStatusCode());
        bundle.putString(MESSAGE, info.getHttpStatusText());
        bundle.putString(PROTOCOL, info.getNegotiatedProtocol());
        String[] headers = CronetApiHelper.getHeaderAsStringArray(info);
        if (headers != null) {
            bundle.putStringArray(HEADERS, headers);
        }
        return bundle;
    }

    /**
     * Builds the request bundle without any BODY entry, so with this bundle alone toCronetRequest
     * uploads a body only when it is also given a requestSource. The timeouts come from the
     * client, not from the request.
     */
    public static Bundle toBundle(OkHttpClient client, Request request, boolean autoGunzip) {
        Bundle bundle = new Bundle();
        // The id is fixed here, once per bundle, and is read back by getId.
        bundle.putLong(ID, sIdGen.getAndIncrement());
        bundle.putString(URL, request.url().toString());
        bundle.putString(METHOD, request.method());
        bundle.putInt(PRIORITY, request.priority());
        bundle.putBoolean(AUTO_GUNZIP, autoGunzip);

        // Headers are flattened into one array of alternating name and value entries, the layout
        // that HEADERS documents.
        bundle.putStringArray(HEADERS, Headers.asStringArray(request.headers()));

        bundle.putInt(CONNECT_TIMEOUT, client.connectTimeoutMillis());
        bundle.putInt(READ_TIMEOUT, client.readTimeoutMillis());
        bundle.putInt(WRITE_TIMEOUT, client.writeTimeoutMillis());
        return bundle;
    }

    /**
     * Recreates the request as a Cronet UrlRequest. The same executor runs the Cronet callbacks
     * and the upload provider. The upload timeout comes from session.writeTimeout(), not from the
     * bundle's WRITE_TIMEOUT.
     */
    public static UrlRequest toCronetRequest(CronetSession session, Bundle bundle, RemoteSource requestSource,
                                             UrlRequest.Callback callback, Executor executor, CronetEngine cronetEngine) {
        String url = bundle.getString(URL);
        String method = bundle.getString(METHOD);
        String[] headers = bundle.getStringArray(HEADERS);
        // Falls back to priority 2 when the bundle has no PRIORITY entry; the value is handed to
        // Cronet unchanged.
        int priority = bundle.getInt(PRIORITY, 2);
        byte[] content = bundle.getByteArray(BODY);
        UrlRequest.Builder builder = new UrlRequest.Builder(url, callback, executor, cronetEngine);
        builder.setHttpMethod(method);
        // A missing AUTO_GUNZIP flag reads as false, so Cronet's automatic ungzip is turned off
        // unless the sender asked for it explicitly.
        if (!bundle.getBoolean(AUTO_GUNZIP, false)) {
            builder.disableResponseAutoUngzip();
        }

        builder.setPriority(priority);
        // A body is sent only if the method allows one and there is data to send. A GET that
        // carries content still goes out without a body, and a POST with neither content nor a
        // requestSource sends none.
        boolean withBody = HttpMethod.permitsRequestBody(method)
                && (requestSource != null || content != null);
        // The content length returned by the helper is passed on to the upload provider below.
        int contentLength = CronetApiHelper.addAllHeader(builder, headers, withBody);
        if (withBody) {
            UploadDataProvider uploadDataProvider = RemoteDataUploadProvider.create(content, contentLength,
                    requestSource, session.writeTimeout());
            builder.setUploadDataProvider(uploadDataProvider, executor);
        }
        return builder.build();
    }

    /**
     * Matches substrings of Cronet's negotiated protocol string, with "spdy" checked before "h2".
     * So "h2" gives HTTP_2, "spdy/3.1" gives SPDY_3, and null, "" or "http/1.1" give HTTP_1_1.
     */
    private static Protocol stringToProtocol(String protocol) {
        Protocol p;
        if (TextUtils.isEmpty(protocol)) {
            p = Protocol.HTTP_1_1;
        } else if (protocol.contains("spdy")) {
            p = Protocol.SPDY_3;
        } else if (protocol.contains("h2")) {
            p = Protocol.HTTP_2;
        } else {
            p = Protocol.HTTP_1_1;
        }
        return p;
    }

    /**
     * Builds the Response from a head bundle. The body is not read here; it is pulled lazily from
     * source when the caller reads it.
     */
    public static Response toResponse(Request request, Bundle bundle, RemoteSource source) {
        int code = bundle.getInt(CODE);
        String message = bundle.getString(MESSAGE);
        Headers headers = Headers.of(bundle.getStringArray(HEADERS));
        String protocol = bundle.getString(PROTOCOL);

        // Both the TTFB and the receive-start timestamps are set to the time of this conversion,
        // not to the time the bytes arrived.
        long now = System.currentTimeMillis();
        Journal journal = new Journal();
        journal.timeline().setTtfbMillis(now);
        journal.timeline().setReceiveStartMillis(now);

        // The body shares this journal, so statistics that arrive with the end of the stream land
        // in the same Journal the Response exposes.
        RemoteResponseBody body = new RemoteResponseBody(headers, source, journal);
        Response.Builder responseBuilder = new Response.Builder();
        responseBuilder.request(request)
                .journal(journal)
                .code(code)
                .protocol(stringToProtocol(protocol))
                .message(message)
                .headers(headers)
                .body(body);
        return responseBuilder.build();
    }

    /**
     * Takes its length and media type from the response headers, not from the stream, and builds
     * the stream lazily from the RemoteSource.
     */
    private static class RemoteResponseBody extends ResponseBody {
        private Headers headers;
        private RemoteSource source;
        private BufferedSource bodySource;
        Journal journal;

        public RemoteResponseBody(Headers headers, RemoteSource source, Journal journal) {
            this.headers = headers;
            this.source = source;
            this.journal = journal;
        }

        @Override
        public void close() {
            super.close();
            // Drops both stream references after the base class has closed.
            bodySource = null;
            source = null;
        }

        @Override
        public long contentLength() {
            return OkHeaders.contentLength(headers);
        }

        @Override
        public MediaType contentType() {
            String contentType = headers.get("Content-Type");
            return contentType != null ? MediaType.parse(contentType) : null;
        }

        @Override
        public BufferedSource source() {
            // On the first call, wraps the RemoteSource in a buffered Okio source and clears the
            // raw field, so the stream is owned only by bodySource; later calls return that same
            // buffer.
            if (bodySource == null) {
                RemoteIO.RemoteDataCallback callback = new RemoteIO.RemoteDataCallback() {
                    @Override
                    public void onRead(Bundle bundle, int capability, int read) {
                        // a short read marks the end of the body; collect the stats it carries
                        if (read < capability) {
                            CronetStatUtils.journalFromBundle(journal, bundle);
                        }
                    }
                };
                bodySource = Okio.buffer(IoUtils.source(source, true, callback));
                source = null;
            }
            return bodySource;
        }
    }
}
