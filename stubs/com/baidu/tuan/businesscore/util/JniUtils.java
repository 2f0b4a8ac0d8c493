package com.baidu.tuan.businesscore.util;

/**
 * Stand-in for the app's native string library (JNI). The native library hides the client
 * certificate's keystore password; this stand-in hides nothing and decodes nothing: both calls
 * give an empty string, so a keystore that needs the hidden part stays locked.
 */
public class JniUtils {

    public static String getAudioText() {
        return "";
    }

    public static String decode(String text) {
        return "";
    }
}
