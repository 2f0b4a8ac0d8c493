package com.baidu.blink.utils.coder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of stored settings, with keys derived from a seed, and hex text forms.
 */
public class AES {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static final String HEX = "0123456789ABCDEF";

    /** A 128-bit key derived from the seed. */
    public static byte[] getRawKey(byte[] seed) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed);
        byte[] key = new byte[16];
        System.arraycopy(digest, 0, key, 0, key.length);
        return key;
    }

    /** Encrypts the text with the key; returns hex. */
    public static String encrypt(byte[] rawKey, String cleartext) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(rawKey, "AES"));
        return toHex(cipher.doFinal(cleartext.getBytes(StandardCharsets.UTF_8)));
    }

    /** Decrypts hex made by encrypt with the same key. */
    public static String decrypt(byte[] rawKey, String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rawKey, "AES"));
        return new String(cipher.doFinal(toByte(encrypted)), StandardCharsets.UTF_8);
    }

    /** The bytes written as hex. */
    public static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }

    private static String toHex(byte[] buf) {
        StringBuilder result = new StringBuilder(2 * buf.length);
        for (byte b : buf) {
            result.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
        }
        return result.toString();
    }
}
