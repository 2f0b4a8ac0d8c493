package com.baidu.tuan.core.dataservice.impl;

import android.net.Uri;

import com.baidu.tuan.core.dataservice.Request;

/**
 * A request for a url, with its parsed uri.
 */
public class BasicRequest implements Request {
    protected String url;
    protected Uri uri;

    public BasicRequest(String url) {
        this.url = url;
        updateUri();
    }

    /**
     * Parses the uri again after url changed.
     */
    protected void updateUri() {
        uri = url == null ? null : Uri.parse(url);
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    @Override
    public String toString() {
        return url;
    }
}
