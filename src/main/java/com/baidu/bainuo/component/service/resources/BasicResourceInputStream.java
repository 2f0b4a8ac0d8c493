/*
 * Streams a resource's bytes from the cache service when it holds them, or else from an HTTP GET,
 * and copies network bytes into a buffer so the full body can be cached on close. Nothing is
 * fetched until the first read. read calls getData, which tries getDataFromCache and then
 * getDataFromUrl, and both of these set the shared inputStream. outputStream exists only after a
 * 2xx network response, so close writes to the cache only in that case. writeToCache works out an
 * expiry from the captured response headers and stores the body only if that expiry is still in
 * the future.
 */
package com.baidu.bainuo.component.service.resources;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.tuan.core.dataservice.http.impl.BasicHttpResponse;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class BasicResourceInputStream<T extends BasicResourceRequest, S extends BasicResourceService<T>>
        extends InputStream {
    public static final String HEADER_CACHE_CONTROL = "Cache-Control";
    public static final String HEADER_EXPIRES = "Expires";
    private static final String TAG = BasicResourceInputStream.class.getSimpleName();
    /**
     * Built on the first Expires header that needs parsing and then shared by every instance; it
     * is fixed to the US locale and GMT.
     */
    protected static SimpleDateFormat dateFormat;
    protected HttpURLConnection connection;
    protected T request;
    /**
     * Response headers from the network fetch; null until one arrives, and a repeated header name
     * keeps its last value.
     */
    protected Map<String, String> headers;
    protected S cacheService;
    protected InputStream inputStream;
    /**
     * Copy of every network byte handed to callers. It is null when reading from cache, after a
     * failed connection and after a read error, which keeps cached or partial bodies out of
     * writeToCache.
     */
    protected ByteArrayOutputStream outputStream;
    /**
     * HTTP status of the network fetch; stays 0 on a cache hit or when the connection threw.
     */
    protected int statusCode;

    /**
     * Only stores its arguments; no I/O happens until the first read.
     */
    public BasicResourceInputStream(S cacheService, T request) {
        this.request = request;
        this.cacheService = cacheService;
    }

    /**
     * Hook that receives the full captured body before any expiry parsing; returning false keeps
     * the body out of the cache.
     */
    public abstract boolean beforeWriteToCache(byte[] data);

    @Override
    public void close() throws IOException {
        // The buffer must be written before closeAll, which drops it.
        if (outputStream != null) {
            writeToCache(outputStream.toByteArray());
        }
        closeAll();
        StreamUtils.closeQuietly(inputStream);
        inputStream = null;

        super.close();
    }

    protected void closeAll() {
        StreamUtils.closeQuietly(outputStream);
        outputStream = null;

        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    public synchronized boolean getData() {
        boolean bool = true;

        // Cache first, and the network only on a miss. Any non-2xx code fails: 304 / 100 = 3, and
        // the 0 from a failed connection gives 0.
        if (!getDataFromCache()) {
            statusCode = getDataFromUrl(request.url());
            if (statusCode / 100 != 2) {
                bool = false;
            }
        }

        return bool;
    }

    public boolean getDataFromCache() {
        boolean bool = true;
        // Memory bytes are preferred over a disk stream, and an empty array counts as a miss; with
        // no service this always reports a miss.
        if (cacheService != null) {
            byte[] data = cacheService.get(request);
            if (data != null && data.length > 0) {
                inputStream = new ByteArrayInputStream(data);
                return bool;
            }
            inputStream = cacheService.queryFileCache(request);
            if (inputStream != null) {
                return bool;
            }
        }

        return false;
    }

    /**
     * 根据url获得数据
     * 
     * @param url
     * @return 返回服务器响应码
     */
    protected int getDataFromUrl(String url) {
        // Returns 0 when the request throws, so callers can treat 0 like any other non-2xx code.
        int code = 0;
        try {
            // Connect timeout is 15 s and read timeout is 60 s. Request headers are set after the
            // defaults, so they can replace User-Agent or Connection.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("User-Agent", DcpsEnv.userAgent());
            connection.setRequestProperty("Connection", "Keep-Alive");

            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setInstanceFollowRedirects(isInstanceFollowRedirects());

            List<NameValuePair> heads = request.headers();
            if (heads != null && heads.size() > 0) {
                for (NameValuePair h : heads) {
                    connection.setRequestProperty(h.getName(), h.getValue());
                }
            }
            connection.connect();
            code = connection.getResponseCode();
            
            // Walks header fields by index until getHeaderField returns null; fields without a key
            // are skipped but still advance the index. Headers are kept for non-2xx responses too.
            int pos = 0;
            while (true) {
                String value = connection.getHeaderField(pos);
                if (value == null) {
                    break;
                }
                
                if (headers == null) {
                    headers = new ArrayMap<>();
                }
                
                String key = connection.getHeaderFieldKey(pos);
                if (key != null) {
                    headers.put(key, value);
                }
                pos++;
            }
            
            // Only a 2xx response opens the body and the capture buffer; other codes leave
            // inputStream null so getData reports failure.
            if (code / 100 == 2) {
                inputStream = connection.getInputStream();

                outputStream = new ByteArrayOutputStream();
            }
        } catch (Exception e) {
            // Any failure, including a malformed URL, disconnects and drops the buffer.
            closeAll();
            code = 0;
            Log.e(TAG, "---getDataFromUrl---" + url + "---" + e.getMessage());
        }
        return code;
    }
    
    /**
     * Returns null rather than an empty list when no headers were received.
     */
    protected ArrayList<NameValuePair> getHeaders() {
        ArrayList<NameValuePair> pairs = null;
        if (headers != null && headers.size() > 0) {
            pairs = new ArrayList<>();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        
        return pairs;
    }

    /**
     * 是否支持网址自动转跳
     * 
     * @return
     */
    protected boolean isInstanceFollowRedirects() {
        // Overridable; the default lets HttpURLConnection follow redirects itself.
        return true;
    }

    @Override
    public synchronized int read() throws IOException {
        try {
            // A null inputStream triggers the lazy fetch; if that fails, the stream reads as empty
            // (-1).
            if (inputStream != null || getData()) {
                int a = inputStream.read();
                // Only real bytes are captured, so the end-of-stream value -1 is never written.
                if (outputStream != null && a >= 0) {
                    outputStream.write(a);
                }
                return a;
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            // Dropping the buffer keeps a partial body from being cached on close.
            outputStream = null;
            throw e;
        }
        return -1;
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            if (inputStream != null || getData()) {
                int r = inputStream.read(buffer, offset, length);
                // Captures just the r bytes actually read, at the caller's offset; an r of 0 or -1
                // adds nothing.
                if (outputStream != null && r > 0) {
                    outputStream.write(buffer, offset, r);
                }
                return r;
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            outputStream = null;
            throw e;
        }
        return -1;
    }

    @Override
    public synchronized void reset() throws IOException {
        // Rewinds the source to its mark and empties the capture buffer together, so bytes read
        // again are captured once; whether the rewind works depends on the source stream.
        if (inputStream != null) {
            inputStream.reset();
            if (outputStream != null) {
                outputStream.reset();
            }
        }
    }

    @Override
    public long skip(long byteCount) throws IOException {
        // InputStream.skip reads through read(byte[], int, int), so skipped network bytes still
        // land in the capture buffer.
        return super.skip(byteCount);
    }

    public void writeToCache(byte[] data) {
        if (cacheService != null && beforeWriteToCache(data)) {
            long expire = 0L;
            if (headers != null && headers.size() > 0) {
                String eT = headers.get(HEADER_EXPIRES);
                String cC = headers.get(HEADER_CACHE_CONTROL);
                
                try {
                    // Cache-Control wins over Expires but must start exactly with max-age=
                    // followed by a number only. For example, "max-age=600" gives now + 600,000
                    // ms, while a value with further directives fails to parse, is logged, and
                    // leaves expire at 0.
                    if (!TextUtils.isEmpty(cC) && cC.startsWith("max-age=")) {
                        long cTime = System.currentTimeMillis();
                        long maxAge = Long.parseLong(cC.substring(8));
                        expire = cTime + maxAge * 1000;
                    } else if (!TextUtils.isEmpty(eT)) {
                        // Parsed as GMT with the pattern below; a header in any other shape
                        // throws, is logged and leaves expire at 0.
                        if (dateFormat == null) {
                            dateFormat = new SimpleDateFormat("EEE,d MMM yyyy HH:mm:ss z", Locale.US);
                            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        }
                        expire = dateFormat.parse(eT).getTime();
                    } else {
                        expire = 0L;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "---parseTime---" + e.getMessage());
                }
            }
            
            // A zero or past expiry stores nothing. Otherwise the expiry travels on the request,
            // and the body, status and headers are queued to the service.
            if (expire > System.currentTimeMillis()) {
                request.setExpireTime(expire);
                BasicHttpResponse basicHttpResponse = new BasicHttpResponse(statusCode, data, getHeaders(), null);
                cacheService.put(request, basicHttpResponse, System.currentTimeMillis());
            }
        }
    }
}
