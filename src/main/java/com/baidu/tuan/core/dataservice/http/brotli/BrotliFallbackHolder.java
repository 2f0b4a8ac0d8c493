/*
 * One-shot switch: canFallback returns true until markHasFallbackToGzip is called, then returns
 * false for good.
 */
package com.baidu.tuan.core.dataservice.http.brotli;

public class BrotliFallbackHolder {

    // 已回退到gzip后不能再回退，否则可以回退
    private boolean hasFallbackToGzip;

    /***
     * 是否可以将brotli回退到gzip
     */
    public boolean canFallback() {
        return !hasFallbackToGzip;
    }

    /***
     * 标记gzip已经回退过
     */
    public void markHasFallbackToGzip() {
        this.hasFallbackToGzip = true;
    }

}
