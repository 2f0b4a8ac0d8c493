/*
 * HTTP filter that wraps a received InputStream in a GZIPInputStream so that later filters read
 * decompressed bytes; objects that are not streams pass through.
 */
package com.baidu.ecom.paymodule.net;

import com.baidu.wolf.sdk.pubinter.httpproxy.IHttpFilter;
import com.baidu.wolf.sdk.pubinter.httpproxy.IHttpSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class ConnectionUnGzipFilter implements IHttpFilter {

    @Override
    public Object doFilter(int type, Object obj, IHttpSession session, Object object)
            throws IOException {
        if (object instanceof InputStream) {
            InputStream is = (InputStream) object;
            // The GZIPInputStream constructor reads the gzip header at once, so a body that is not
            // gzip throws an IOException here.
            object = new GZIPInputStream(is);

        }
        return object;
    }
}
