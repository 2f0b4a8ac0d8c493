/*
 * Computes a file's MD5 digest by streaming it through MessageDigest in 8 KB blocks, then
 * hex-encodes the 16-byte result.
 */
package com.baidu.nuomi.andpatch.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {

    /**
     * The file's MD5 as 32 lowercase hex digits, or null when it cannot be read.
     */
    public static String md5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns the signed byte into 0..255 so that %02x prints exactly two
                // digits; for example, byte -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            PatchLog.error("andpatch", "md5 failed: " + file, e);
            return null;
        } finally {
            IoUtils.close(in);
        }
    }
}
