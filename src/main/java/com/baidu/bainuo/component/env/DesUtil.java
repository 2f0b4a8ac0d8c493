/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding under a fixed IV,
 * carrying ciphertext as Base64 text. It also strips line breaks from strings. encode and decode
 * are inverses when given the same key.
 */
package com.baidu.bainuo.component.env;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil {

    public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";
    public static final String DEFAULT_KEY = "REPLACE_WITH_24_BYTE_KEY";
    private static final String IV = "01234567";
    private static final String ENCODING = "utf-8";

    public static String decode(String data, String key) throws Exception {
        // DESedeKeySpec needs at least 24 key bytes and throws InvalidKeyException otherwise; the
        // bytes come from the platform default charset.
        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes());
        SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(spec);
        Cipher c = Cipher.getInstance("desede" + "/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(IV.getBytes()));
        // The input is Base64-decoded before decryption; a wrong key or damaged data makes doFinal
        // throw, and that reaches the caller.
        byte[] temp = c.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(temp, "utf-8");
    }

    public static String encode(String src, String key) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes());
        SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(spec);
        Cipher c = Cipher.getInstance("desede" + "/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(IV.getBytes()));
        byte[] temp = c.doFinal(src.getBytes(ENCODING));

        // NO_WRAP keeps the Base64 output on one line with no newlines.
        return Base64.encodeToString(temp, Base64.NO_WRAP);
    }

    /**
     * Copies every char except '\n' and '\r', so "ab\r\ncd" becomes "abcd"; a null str throws
     * NullPointerException.
     */
    public static String filter(String str) {
        StringBuffer sb = new StringBuffer();

        // 遍历字符串
        for (int i = 0; i < str.length(); i++) {
            // 获取指定位置的字符
            char ch = str.charAt(i);

            // 判断字符不是换行或回车则添加
            if (ch != '\n' && ch != '\r') {
                sb.append(str.subSequence(i, i + 1));
            }
        }

        // 返回新生成的字符串
        return new String(sb);
    }

}
