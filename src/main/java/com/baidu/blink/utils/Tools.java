package com.baidu.blink.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Small helpers of the SDK.
 */
public class Tools {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private static final String CONN_NAME_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    /** Length of a connection name: the register header holds 32 bytes for it. */
    private static final int CONN_NAME_LENGTH = 32;

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** MD5 of the UTF-8 text, as 32 upper-case hex digits. */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0xF];
                out[i * 2 + 1] = HEX[digest[i] & 0xF];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A random connection name for the register header. */
    public static String getRandomConnName() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(CONN_NAME_LENGTH);
        for (int i = 0; i < CONN_NAME_LENGTH; i++) {
            sb.append(CONN_NAME_CHARS.charAt(random.nextInt(CONN_NAME_CHARS.length())));
        }
        return sb.toString();
    }

    /** The number in str, or 0 when str holds none. */
    public static int strToInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
