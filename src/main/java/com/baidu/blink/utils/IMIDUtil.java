/*
 * Helpers for IM ids: a numeric visitor-id test, and building or splitting a two-part string id
 * joined by "|".
 */
package com.baidu.blink.utils;

public class IMIDUtil {

    private static final long EXP32 = 1L << 32;
    private static final long EXP63 = (long)1 << 63;
    public static final long INVALID_IMID64 = 0;

    /*
     * 判断是否是访客id
     */
    public static boolean isVisitorIMID64(long imid) {
        // Strictly greater than 2^32, so 2^32 itself is not a visitor id.
        return imid > EXP32;
    }

    public static String makeIMID64(String mainId, String subId) {
        return mainId + "|" + subId;
    }

    public static String getMainId(String imid64) {
        return imid64.split("\\|")[0];
    }

    public static String getSubId(String imid64) {
        return imid64.split("\\|")[1];
    }
}
