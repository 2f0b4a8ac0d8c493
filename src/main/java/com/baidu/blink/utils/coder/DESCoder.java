package com.baidu.blink.utils.coder;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of the passwords that the users database keeps.
 */
public class DESCoder {

    /** Key of the stored passwords. */
    public static final String DES_KEY = "DES_KEY_PLACEHOLDER";

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    /** Encrypts data with the key; returns null when that fails. */
    public static byte[] desCrypto(byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Decrypts data made by desCrypto with the same key. */
    public static byte[] decrypt(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
        return cipher.doFinal(data);
    }

    private static SecretKey secretKey(String key) throws Exception {
        DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        return SecretKeyFactory.getInstance("DES").generateSecret(spec);
    }
}
