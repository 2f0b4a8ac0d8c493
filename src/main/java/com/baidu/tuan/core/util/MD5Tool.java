/*
 * Computes MD5 digests of a file or a byte array and returns them as lowercase hexadecimal
 * strings, 32 characters for the 16-byte digest. It returns null when any exception is thrown.
 * Both entry points share the byte-to-hex conversion below.
 */
package com.baidu.tuan.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class MD5Tool {

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a",
            "b", "c", "d", "e", "f"};

    /**
     * 转换字节数组为16进制字串
     *
     * @param b 字节数组
     * @return 16进制字串
     */
    private static String byteArrayToHexString(byte[] b) {
        final StringBuilder resultSb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * 转换byte到16进制
     *
     * @param b 要转换的byte
     * @return 16进制格式
     */
    private static String byteToHexString(byte b) {
        // Java bytes are signed, so negative values are shifted into the range 0 to 255. Example:
        // -1 becomes 255, which gives digits 15 and 15, "ff"; 10 gives 0 and 10, "0a".
        int n = b;
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * 计算文件md5
     *
     * @param file 文件
     * @return md5字符串, 错误则返回null
     */
    public static String md5(final File file) {
        String valueString = null;
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            final FileInputStream inputStream = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int n = 0;
            // Reads the file in 4096-byte chunks so memory use does not grow with file size; n is
            // the count actually read in each pass, which may be less than the buffer length.
            while (-1 != (n = inputStream.read(buffer, 0, buffer.length))) {
                messageDigest.update(buffer, 0, n);
            }
            inputStream.close();
            valueString = byteArrayToHexString(messageDigest.digest());
        } catch (Exception e) {
        }
        return valueString;
    }

    /**
     * 计算buffer的md5
     *
     * @param buffer 字节数组
     * @return md5字符串, 错误则返回null
     */
    public static String md5(final byte[] buffer) {
        String valueString = null;
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(buffer);
            valueString = byteArrayToHexString(messageDigest.digest());
        } catch (Exception e) {
        }
        return valueString;
    }

}
