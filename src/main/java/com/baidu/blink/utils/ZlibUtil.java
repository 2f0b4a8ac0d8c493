/*
 * Inflates zlib data in 1024-byte steps into a growing buffer. When the data is malformed it falls
 * back to the input bytes.
 */
package com.baidu.blink.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Zlib inflation of compressed packet bodies.
 */
public class ZlibUtil {

    private static final String TAG = "ZlibUtil";

    /** Inflates data; returns the data unchanged when it is not valid zlib. */
    public static byte[] decompress(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        byte[] buf = new byte[1024];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buf);
                // Zero output while the inflater wants more input or a dictionary means the data
                // is cut short or needs a dictionary. Stopping here returns what was inflated so
                // far instead of looping forever.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buf, 0, count);
            }
            return out.toByteArray();
        } catch (DataFormatException e) {
            BlkLogUtil.e(TAG, "decompress failed", e);
            return data;
        } finally {
            // Frees the inflater's native memory on every path.
            inflater.end();
        }
    }
}
