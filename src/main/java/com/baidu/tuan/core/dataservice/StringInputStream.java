/*
 * Serves a fixed string as a request body, encoded in the given charset (UTF-8 by default), while
 * toString returns the raw text rather than the bytes.
 */
package com.baidu.tuan.core.dataservice;

import com.baidu.tuan.core.util.WrapInputStream;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * A request body made of a string; toString() gives the string back.
 */
public class StringInputStream extends WrapInputStream {
    private final String str;
    private final String charset;

    public StringInputStream(String str) {
        this(str, "UTF-8");
    }

    public StringInputStream(String str, String charset) {
        this.str = str;
        this.charset = charset;
    }

    @Override
    protected InputStream wrappedInputStream() throws UnsupportedEncodingException {
        // A null string yields an empty stream, yet toString still returns null; an unknown
        // charset name throws UnsupportedEncodingException here.
        return new ByteArrayInputStream(str == null ? new byte[0] : str.getBytes(charset));
    }

    @Override
    public String toString() {
        return str;
    }
}
