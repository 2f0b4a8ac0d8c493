/*
 * A ContextWrapper that bundles helpers for the speech code: call-logging proxies, string joining,
 * HTTP requests with 10 s timeouts, loading bytes or JSON from asset, http(s) or file uris, PCM
 * power and sample conversion, and a depth-first key search in JSON. loadJsonFromUri builds on
 * loadBytesFromUri, which uses httpRequest for http(s) uris. Every stream read goes through
 * readAll, which closes the stream it is given. Instances hold no state beyond the wrapped
 * context.
 */
package com.baidu.nuomispeech;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

/**
 * The speech SDK's context: the app context plus the helpers its managers share (loading
 * resources by uri, HTTP, audio power, JSON lookups).
 */
public class EventContext extends ContextWrapper {
    private static final String TAG = "EventContext";
    private static final Logger logger = Logger.getLogger(TAG);
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    public EventContext(Context base) {
        super(base);
    }

    /**
     * Wraps a manager or a listener so that every call on it is logged under the given prefix. The
     * wrapper has the interfaces of the target and is equal only to itself.
     */
    @SuppressWarnings("unchecked")
    public <T> T loggerIt(final T target, final String prefix) {
        List<Class<?>> interfaces = new ArrayList<Class<?>>();
        // Walks up the class chain, because getInterfaces only returns the interfaces each class
        // declares directly. The proxy can therefore only be cast to interface types that the
        // target or one of its superclasses implements.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            interfaces.addAll(Arrays.asList(c.getInterfaces()));
        }
        return (T) Proxy.newProxyInstance(target.getClass().getClassLoader(), interfaces.toArray(new Class<?>[0]),
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // equals and hashCode are answered here without logging or forwarding, so
                        // putting the proxy in sets or maps adds no log lines.
                        if ("equals".equals(method.getName()) && args != null && args.length == 1) {
                            return proxy == args[0];
                        }
                        if ("hashCode".equals(method.getName()) && args == null) {
                            return System.identityHashCode(proxy);
                        }
                        // Logs when the Android tag is enabled at DEBUG or the java.util.logging
                        // logger allows ALL. The message is the prefix, the method name and the
                        // arguments; for example, prefix "asr." and send("a", 1) give asr.send[a,
                        // 1].
                        if (Log.isLoggable(TAG, Log.DEBUG) || logger.isLoggable(Level.ALL)) {
                            logger.info(prefix + method.getName() + (args == null ? "()" : Arrays.toString(args)));
                        }
                        try {
                            // Reflection wraps the target's exceptions, so the cause is rethrown
                            // to give callers the original exception type.
                            return method.invoke(target, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                });
    }

    /**
     * An empty list gives an empty string, and the separator goes only between items; for example,
     * [a, b, c] with "," gives a,b,c.
     */
    public String join(List<String> items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items.get(i));
        }
        return sb.toString();
    }

    /**
     * Sends the body (POST, or GET when post is false) and returns the response text; a status of
     * 400 or more throws.
     */
    public String httpRequest(String url, Map<String, String> headers, byte[] body, boolean post) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(post ? "POST" : "GET");
            // Headers with a null value are skipped.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            // A body is written only for POST and is ignored for GET.
            if (post && body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // getResponseCode sends the request and waits for the status line.
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("#2, Other network related errors. http status " + code + ", " + url);
            }
            // The body is decoded as UTF-8, whatever charset the response declares.
            return new String(readAll(connection.getInputStream()), "utf-8");
        } finally {
            // Disconnecting in finally releases the connection on both success and failure.
            connection.disconnect();
        }
    }

    /**
     * The content of "asset:///name" (or "assets:///name"), "http(s)://...", "file://path" or a
     * plain file path.
     */
    public byte[] loadBytesFromUri(String uri) throws IOException {
        InputStream in;
        if (uri.startsWith("asset:///") || uri.startsWith("assets:///")) {
            in = getAssets().open(uri.substring(uri.indexOf(":///") + 4));
        } else if (uri.startsWith("http://") || uri.startsWith("https://")) {
            // HTTP content is fetched with GET and returned as its UTF-8 text, encoded back to
            // bytes.
            return httpRequest(uri, null, null, false).getBytes("utf-8");
        } else if (uri.startsWith("file://")) {
            in = new FileInputStream(uri.substring("file://".length()));
        } else {
            in = new FileInputStream(uri);
        }
        // readAll closes the stream after reading it fully.
        return readAll(in);
    }

    /**
     * Loads a JSON object from the uri; the content may be gzipped and/or base64 text. Null when
     * the content is empty.
     */
    public JSONObject loadJsonFromUri(String uri, boolean gzip, boolean base64) throws Exception {
        byte[] bytes = loadBytesFromUri(uri);
        // Base64 is undone before gzip, so content that was gzipped and then base64-encoded
        // decodes correctly.
        if (base64) {
            bytes = Base64.decode(bytes, Base64.DEFAULT);
        }
        if (gzip) {
            bytes = readAll(new GZIPInputStream(new ByteArrayInputStream(bytes)));
        }
        // trim makes whitespace-only content count as empty.
        String text = new String(bytes, "utf-8").trim();
        return text.length() == 0 ? null : new JSONObject(text);
    }

    /**
     * Mean absolute amplitude of the first samples (16-bit little endian PCM) of the data.
     */
    public float computePower(byte[] data, int samples) {
        if (data == null) {
            return 0;
        }
        // Each sample is two bytes, so count is capped at the number of whole samples in data; for
        // example, 3200 bytes with samples 2000 gives 1600.
        int count = Math.min(samples, data.length / 2);
        if (count <= 0) {
            return 0;
        }
        long sum = 0;
        for (int i = 0; i < count; i++) {
            // The low byte is masked to unsigned and the high byte carries the sign; for example,
            // bytes 0x10, 0xFF give 0xFFFFFF10, which is -240.
            short sample = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
            // The absolute value is taken in int, so -32768 gives 32768 without wrapping. The long
            // sum keeps a large number of samples from overflowing.
            sum += Math.abs(sample);
        }
        return sum / (float) count;
    }

    /**
     * The first value stored under the key anywhere in the JSON tree (objects and arrays), or
     * null.
     */
    public Object searchItemFromJson(Object json, String key) {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            // A key on the current object wins over matches deeper down; nested values are
            // searched in keys() order.
            if (object.has(key)) {
                return object.opt(key);
            }
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                Object found = searchItemFromJson(object.opt(keys.next()), key);
                if (found != null) {
                    return found;
                }
            }
        } else if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                Object found = searchItemFromJson(array.opt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        // Scalars and null end this branch without a match.
        return null;
    }

    /**
     * 16-bit little endian PCM bytes as samples.
     */
    public static short[] byteToShortArray(byte[] data, int offset, int length) {
        // An odd length drops the last byte; offset plus length must lie within data.
        short[] samples = new short[length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((data[offset + 2 * i] & 0xff) | (data[offset + 2 * i + 1] << 8));
        }
        return samples;
    }

    /**
     * Reads the stream to its end into memory and closes it, even on failure.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
