/*
 * Mutable description of one HTTP request: url, method flags, parameter and header tables, cookie,
 * body bytes and retry policy. A requester's createSendData fills it in, and it is read when the
 * Volley request is built. The defaults describe a gzip GET to an app url in utf-8 with a
 * DefaultRetryPolicy.
 */
package com.common.volley.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

import java.io.File;
import java.util.Hashtable;

public class HttpRequestData {

    /**
     * Static, so one value is shared by every instance.
     */
    public static String userAgent = "";

    public static String referer = "";

    protected String url;
    protected String encode = "utf-8";
    /**
     * GET is the default, but isPut is checked before isGet, so setting put makes the request a
     * PUT even while get stays true.
     */
    protected boolean get = true;
    protected boolean put = false;
    protected boolean gzip = true;
    protected byte[] data;
    protected byte[] putData;
	protected String urlShort;
    private boolean isImageRequest = false;
    /**
     * Hashtable rejects null keys and values, which is why the add methods screen them out before
     * put.
     */
    private Hashtable<String, String> postParams = new Hashtable<String, String>();
    private Hashtable<String, String> getParams = new Hashtable<String, String>();
    private Hashtable<String, String> headers = new Hashtable<String, String>();
    private String cookie;
    protected boolean appUrl = true;

    private File file;

    private String contentLength;

    private String contentMd5;

    private boolean isKeep = false;

    private RetryPolicy retryPolicy = new DefaultRetryPolicy();


    /**
     * A null key is ignored and a null value is stored as an empty string; a repeated key replaces
     * the earlier value.
     */
    public void addGetParam(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            value = "";
        }
        getParams.put(key, value);
    }

    /**
     * Same rules as addGetParam: a null key is dropped, a null value is stored as an empty string,
     * and the last value per key wins.
     */
    public void addHeader(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            value = "";
        }
        headers.put(key, value);
    }
    /**
     * Unlike the GET parameters, a null value drops the whole entry instead of sending an empty
     * string.
     */
    public void addPostParam(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            return ;
        }
        postParams.put(key,value);
    }

    public String getContentLength() {
        return contentLength;
    }

    public String getContentMd5() {
        return contentMd5;
    }

    public String getCookie() {
        return cookie;
    }

    public byte[] getData() {
        return data;
    }

    public String getEncode() {
        return encode;
    }

    public File getFile() {
        return file;
    }

    /**
     * Returns the live table, so changes made by the caller alter this request.
     */
    public Hashtable<String, String> getGetParam() {
        return getParams;
    }

    public Hashtable<String, String> getHeaders() {
        return headers;
    }

    public boolean getKeepLive() {
        return isKeep;
    }

    private String getShortUrl() {
        return urlShort;
    }

    public Hashtable<String, String> getPostParam() {
        return postParams;
    }

    public byte[] getPutData() {
		return putData;
	}

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public String getUrl() {
        return url;
    }
    public boolean isAppUrl() {
        return appUrl;
    }

    public boolean isGet() {
        return get;
    }

    public boolean isGzip() {
        return gzip;
    }
    public boolean isImageRequest() {
		return isImageRequest;
	}
    public boolean isPut() {
        return put;
    }

    /**
     * Turning appUrl off also turns gzip off, while turning it back on leaves gzip as it was; call
     * setGzip afterwards to change that.
     */
    public void setAppUrl(boolean appUrl) {
        this.appUrl = appUrl;
        if (!appUrl) {
            gzip = false;
        }
    }

    public void setContentLength(String contentLength) {
        this.contentLength = contentLength;
    }

    public void setContentMd5(String contentMd5) {
        this.contentMd5 = contentMd5;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
    public void setEncode(String encode) {
        this.encode = encode;
    }
	public void setFile(File file) {
        this.file = file;
    }
    public void setGet(boolean get) {
        this.get = get;
    }
    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public void setImageRequest(boolean isImageRequest) {
        this.isImageRequest = isImageRequest;
    }

    public void setKeepLive(boolean isKeep) {
        this.isKeep = isKeep;
    }

    public void setPut(boolean put) {
        this.put = put;
    }

    public void setPutData(byte[] putData) {
        this.putData = putData;
    }
    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * Returns an empty string whatever isSafe is.
     */
    public String toString(boolean isSafe) {
        String print = "";
        return print;
    }

}
