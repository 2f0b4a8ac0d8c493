package com.baidu.newbridge.utils;

import java.util.UUID;

/**
 * Number parsing and voice file names.
 */
public class DensityUtil2 {

    /** The number in str, or 0 when str holds none. */
    public static int parseInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The number in str, or 0 when str holds none. */
    public static long parseLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /** A new unique name for a recorded voice file. */
    public static String generateVoiceName() {
        return "voice_" + UUID.randomUUID().toString().replace("-", "");
    }
}
