/*
 * Encrypts and decrypts bytes with single DES. The key is built from a password string through
 * DESKeySpec, and both directions use the provider's default DES transformation.
 */
package com.baidu.newbridge.utils.crypto;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher extends CipherBase {
    /**
     * Neither method here reads this field, because each takes the password as an argument.
     */
    public static String defaultKey = "DES_KEY_PLACEHOLDER";

    public static byte[] encrypt(byte[] input, String password) {
        byte[] result = null;
        try {
            SecureRandom random = new SecureRandom();

            // DESKeySpec uses the first 8 bytes of the password's default-charset encoding and
            // throws if there are fewer.
            DESKeySpec desKey = new DESKeySpec(password.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
            result = cipher.doFinal(input);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike encrypt, this method passes every failure on to the caller.
     */
    public static byte[] decrypt(byte[] input, String password) throws Exception {
        SecureRandom random = new SecureRandom();
        DESKeySpec desKey = new DESKeySpec(password.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(desKey);

        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, securekey, random);
        byte[] result = cipher.doFinal(input);

        return result;
    }
}
