/*
 * Computes MD5 digests of a file or a byte array and returns them as lowercase hexadecimal text,
 * 32 characters for the 16-byte digest. Both methods return null when hashing or reading fails.
 */
package com.baidu.bainuo.component.utils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class MD5Tool {
    private static String byteArrayToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();

        for(int i = 0; i < bytes.length; ++i) {
            builder.append(byteToHexString(bytes[i]));
        }

        return builder.toString();
    }

    /**
     * Maps one byte to two hex digits. Example: byte -1 becomes 255, so the high nibble 255>>4
     * gives "f" and the low nibble 15 gives "f", yielding "ff"; byte 10 yields "0a".
     */
    private static String byteToHexString(byte b) {
        String[] digits = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
        int value = b;
        // Java bytes are signed, so negative values are shifted into 0..255 before the nibbles are
        // split.
        if(b < 0) {
            value = b + 256;
        }

        int low = value & 15;
        return digits[value >> 4] + digits[low];
    }

    public static String md5(File file) {
        String result;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            FileInputStream stream = new FileInputStream(file);
            byte[] buffer = new byte[4096];

            // Reads in 4096-byte chunks and updates the digest with only the bytes actually read,
            // so a short final chunk is hashed correctly.
            while(true) {
                int read = stream.read(buffer, 0, buffer.length);
                if(read == -1) {
                    stream.close();
                    byte[] hash = digest.digest();
                    result = byteArrayToHexString(hash);
                    break;
                }

                digest.update(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    public static String md5(byte[] bytes) {
        String result = null;

        String hex;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(bytes);
            byte[] hash = digest.digest();
            hex = byteArrayToHexString(hash);
        } catch (Exception e) {
            // Returns null here because result has not been assigned yet.
            return result;
        }

        result = hex;
        return result;
    }
}
