package com.baidu.nuomispeech;

import java.io.UnsupportedEncodingException;

/**
 * The wake-up words file is UTF-8 text.
 */
class WakeUpTools {

    static String decodeWakeUpString(byte[] data) throws UnsupportedEncodingException {
        return new String(data, "utf-8").trim();
    }
}
