package com.baidu.blink.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Text forms of bytes and errors, for logs.
 */
public class StringUtil {

    /** The bytes as space-separated numbers. */
    public static String byteToString(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(bytes[i]);
        }
        return sb.toString();
    }

    /** The stack trace of the error. */
    public static String getErrorInfo(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
