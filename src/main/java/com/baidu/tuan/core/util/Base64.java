package com.baidu.tuan.core.util;

/**
 * Base64 helpers; the coding itself is Android's.
 */
public class Base64 {
    /**
     * Encodes len bytes from off, on one line.
     */
    public static String encodeBytes(byte[] source, int off, int len) {
        return android.util.Base64.encodeToString(source, off, len, android.util.Base64.NO_WRAP);
    }
}
