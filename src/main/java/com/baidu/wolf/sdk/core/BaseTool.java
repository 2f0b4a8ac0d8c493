/*
 * Static file helpers: one finds a jar in a directory by file-name prefix, the other returns a
 * file's MD5 digest as lowercase hex text.
 */
package com.baidu.wolf.sdk.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class BaseTool {
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * 从指定的文件夹读取jar并返回文件句柄
     * @param dir 要查找的文件夹
     * @param file_name jar文件名前缀
     * @return 找到的jar文件，没有则返回null
     */
    public static File getDexFile(File dir, String file_name) {
        // A null or non-directory argument skips the scan and yields null.
        if (dir != null && dir.isDirectory()) {
            File files[] = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String fileName = file.getName();
                // The first match in listing order wins, so with prefix CoreModule both
                // CoreModule_3.jar and CoreModuleX.jar qualify.
                if (fileName.startsWith(file_name)
                        && fileName.endsWith(".jar")) {
                    return file;
                }
            }
        }
        return null;
    }

    public static String md5sum(String filename) {
        InputStream fis = null;
        byte[] buffer = new byte[1024];
        int numRead = 0;
        MessageDigest md5;
        try {
            fis = new FileInputStream(filename);
            md5 = MessageDigest.getInstance("MD5");
            while ((numRead = fis.read(buffer)) > 0) {
                md5.update(buffer, 0, numRead);
            }
            return toHexString(md5.digest());
        } catch (Exception e) {
            // Any failure to open, read or digest the file gives an empty string instead of an
            // exception.
            return "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Each byte becomes two chars, high nibble first, and the masks keep negative bytes in
            // range: -1 (0xff) gives ff and 0x0a gives 0a.
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }
}
