/*
 * Holds a list of name-value pairs and serves it as a URL-encoded request body, built by
 * URLEncodedUtils in the chosen charset. The varargs constructor pairs up alternating names and
 * values; setForm swaps in a new list and calls invalidate so the body is rebuilt from the new
 * form. DefaultHttpService checks for this class to pick the form Content-Type.
 */
package com.baidu.tuan.core.dataservice.http;

import com.baidu.tuan.core.util.WrapInputStream;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * An url-encoded form body (application/x-www-form-urlencoded). The form can be changed until the
 * body is read; toString() gives the encoded form.
 */
public class FormInputStream extends WrapInputStream {
    public static final String DEFAULT_CHARSET = "UTF-8";

    private List<NameValuePair> form;
    private final String charset;

    /**
     * @param params name, value, name, value, ...
     */
    public FormInputStream(String... params) {
        this(toPairs(params), DEFAULT_CHARSET);
    }

    public FormInputStream(List<NameValuePair> form) {
        this(form, DEFAULT_CHARSET);
    }

    public FormInputStream(List<NameValuePair> form, String charset) {
        // A null form becomes an empty list and a null charset falls back to UTF-8, so toString
        // and wrappedInputStream never work on null.
        this.form = form == null ? new ArrayList<NameValuePair>() : form;
        this.charset = charset == null ? DEFAULT_CHARSET : charset;
    }

    private static List<NameValuePair> toPairs(String... params) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Null params give an empty form.
        if (params != null) {
            // An odd count is rejected: ("a", "1", "b") throws, while ("a", "1", "b", "2") encodes
            // as a=1&b=2.
            if (params.length % 2 != 0) {
                throw new IllegalArgumentException("params must be name and value pairs");
            }
            for (int i = 0; i < params.length; i += 2) {
                list.add(new BasicNameValuePair(params[i], params[i + 1]));
            }
        }
        return list;
    }

    /**
     * Returns the live list; changing it in place does not go through setForm, so invalidate is
     * not called.
     */
    public List<NameValuePair> form() {
        return form;
    }

    public synchronized void setForm(List<NameValuePair> form) {
        this.form = form == null ? new ArrayList<NameValuePair>() : form;
        invalidate();
    }

    public String charset() {
        return charset;
    }

    @Override
    protected InputStream wrappedInputStream() throws UnsupportedEncodingException {
        return new ByteArrayInputStream(toString().getBytes(charset));
    }

    @Override
    public String toString() {
        return URLEncodedUtils.format(form, charset);
    }
}
