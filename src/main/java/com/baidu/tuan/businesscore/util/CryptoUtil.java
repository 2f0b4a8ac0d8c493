/*
 * Thin wrappers over DesCipher that pass the key bytes as a String built with the platform default
 * charset.
 */
package com.baidu.tuan.businesscore.util;

import com.baidu.newbridge.utils.crypto.DesCipher;

/**
 * 对称加解密（DES），密钥取前 8 字节
 */
public class CryptoUtil {

    /**
     * Key used by the one-argument encrypt.
     */
    public static final byte[] key = DesCipher.defaultKey.getBytes();

    public static byte[] encrypt(byte[] data) {
        return encrypt(data, key);
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        // The caller's key bytes are converted to a String here, so the key must be text in the
        // default charset to survive that conversion.
        return DesCipher.encrypt(data, new String(key));
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        return DesCipher.decrypt(data, new String(key));
    }
}
