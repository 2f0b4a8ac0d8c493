package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

public class Check {

    /**
     * True for null, an empty or blank string, and the text "null".
     */
    public static boolean IsStringNULL(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }
}
