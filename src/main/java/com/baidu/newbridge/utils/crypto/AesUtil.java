/*
 * Derives a 128-bit AES key from seed bytes, encrypts with the provider's default AES
 * transformation, and converts between byte arrays and uppercase hex text.
 */
package com.baidu.newbridge.utils.crypto;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    /**
     * Returns the 16 encoded bytes of a key whose generator draws from a SHA1PRNG seeded with key
     * before producing output. The returned array fits encrypt's key argument.
     */
    public static byte[] SecretKey(byte[] key)
            throws Exception {
        KeyGenerator keygen = KeyGenerator.getInstance("AES");
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        random.setSeed(key);
        keygen.init(128, random);
        SecretKey original_key = keygen.generateKey();
        byte[] raw = original_key.getEncoded();
        return raw;
    }

    public static byte[] encrypt(byte[] key, byte[] clear) throws Exception {
        byte[] raw = key;
        // SecretKeySpec takes the array as it is, and the cipher's init rejects key lengths other
        // than 16, 24 or 32 bytes.
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    public static String encryptToHex(byte[] key, String clear) throws Exception {
        return toHexString(encrypt(key, clear.getBytes()));
    }

    private static final String HEXES = "0123456789ABCDEF";

    public static String toHexString(byte[] raw) {
        if (raw == null) {
            return "";
        }
        final StringBuffer hex = new StringBuffer(2 * raw.length);
        for (int i = 0; i < raw.length; i++) {
            final byte b = raw[i];
            appendHexByte(hex, b);
        }
        return hex.toString();
    }

    private static void appendHexByte(StringBuffer hex, byte b) {
        // Example: byte -1 (0xFF) shifts to -1, and masking each nibble with 0x0f gives 15 and 15,
        // which produces "FF".
        hex.append(HEXES.charAt((b >> 4) & 0x0f)).append(HEXES.charAt(b & 0x0f));
    }

    public static byte[] hexToBytes(String hexString) {
        int destLength = hexString.length() / 2;
        byte[] ret = new byte[destLength];
        for (int i = 0; i < destLength; i++) {
            // Each byte takes two characters, in either case. "FF" parses to 255 and byteValue()
            // wraps it to -1. An odd trailing character is ignored.
            ret[i] = Integer.valueOf(hexString.substring(i * 2, i * 2 + 2), 16).byteValue();
        }
        return ret;
    }

}
