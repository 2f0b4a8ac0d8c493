/*
 * HTTP filter that turns a received body into a String in the given charset. Depending on the
 * origin type, it reads either a whole InputStream or a byte array; any other object is returned
 * unchanged.
 */
package com.baidu.ecom.paymodule.net;

import com.baidu.wolf.sdk.pubinter.httpproxy.IHttpFilter;
import com.baidu.wolf.sdk.pubinter.httpproxy.IHttpSession;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ConnectionToStringFilter implements IHttpFilter {

    public static final int ORI_STREAM = 0;
    public static final int ORI_ARRAY = 1;

    private static final String TAG = ConnectionToStringFilter.class.getSimpleName();
    private String charset;
    private int ori;

    public ConnectionToStringFilter(String charset, int originType) {
        // Reduced modulo 2, so 2 acts as ORI_STREAM and 3 as ORI_ARRAY; a negative odd value gives
        // -1, matches no case, and the object passes through as it is.
        this.ori = originType % 2;
        this.charset = charset;
    }

    @Override
    public Object doFilter(int type, Object obj, IHttpSession session, Object object)
            throws Exception {
        switch (ori) {
        case ORI_STREAM:
            if (object instanceof InputStream) {
                InputStream is = (InputStream) object;
                ByteArrayOutputStream byteRecived = new ByteArrayOutputStream();
                int bufLen = 4096;
                byte[] buffer = new byte[bufLen];
                int readLen = 0;
                // Reads until read returns -1 at end of stream, appending each chunk, so the whole
                // body sits in memory before it is decoded.
                while ((readLen = is.read(buffer)) >= 0) {
                    byteRecived.write(buffer, 0, readLen);
                    byteRecived.flush();
                }
                object = new String(byteRecived.toByteArray(), charset);
            }
            break;
        case ORI_ARRAY:
            if (object instanceof byte[]) {
                byte[] buffer = (byte[]) object;
                object = new String(buffer, charset);
            }
            break;
        }

        return object;
    }

}
