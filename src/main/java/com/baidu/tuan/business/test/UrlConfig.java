/*
 * Serializable holder of URL entry arrays for the na, nahttp2 and nasec groups. Each entry carries
 * a URL, an order number and a checked flag.
 */
package com.baidu.tuan.business.test;

import com.baidu.tuan.business.common.KeepAttr;

import java.io.Serializable;

public class UrlConfig implements KeepAttr, Serializable {
    public UrlEntry[] na;
    public UrlEntry[] nahttp2;
    public UrlEntry[] nasec;

    public static class UrlEntry implements KeepAttr, Serializable {
        public String url;
        public int order;
        public boolean checked;
    }
}
