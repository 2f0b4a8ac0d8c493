/*
 * Serves a url-encoded form as a rewindable byte stream and keeps its text for logs. setParams
 * swaps the whole buffer, so each send reads the params that were set last.
 */
package com.baidu.tuan.businesscore.dataservice.mapi;

import com.baidu.tuan.businesscore.dataservice.http.HttpEntity;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * A url-encoded (UTF-8) form body; reset() rewinds it for a resend.
 */
public class MapiFormInput extends ByteArrayInputStream implements HttpEntity {

    private List<NameValuePair> params;
    private String form;

    public MapiFormInput(List<NameValuePair> params) {
        super(new byte[0]);
        setParams(params);
    }

    public synchronized void setParams(List<NameValuePair> params) {
        // Null params become an empty list, giving an empty form and a zero-length body.
        this.params = params == null ? new ArrayList<NameValuePair>() : params;
        this.form = URLEncodedUtils.format(this.params, "UTF-8");
        try {
            buf = form.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // count, pos and mark are reset together with the buffer, so the next read and any reset()
        // start at byte 0.
        count = buf.length;
        pos = 0;
        mark = 0;
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return form;
    }
}
