/*
 * Encrypts text with Triple DES in ECB mode with PKCS5 padding. A string key is turned into 24 key
 * bytes, and the ciphertext is returned as Base64 without spaces.
 */
package com.baidu.newbridge.utils.crypto;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class TripleDesCipher {

    private static final String KEY_ALGORITHM = "DESede";

    private static final String CIPHER_ALGORITHM = "DESede/ECB/PKCS5Padding";

    public static String encryptText(String key, String inputText) throws UnsupportedEncodingException {
        return encrypt(toKeyBytes(key), inputText.getBytes());
    }

    public static String encrypt(byte[] keyBytes, byte[] inputBytes) {
        String strReturn = null;
        try {
            DESedeKeySpec spec = new DESedeKeySpec(keyBytes);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEY_ALGORITHM);
            SecretKey secretKey = keyFactory.generateSecret(spec);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // Base64Util.encode adds a space after every 60 characters, so spaces are removed
            // here. PKCS5 always pads to a multiple of 8: a 5-byte input becomes 8 bytes, encoded
            // as 12 characters ending in '='.
            strReturn = Base64Util.encode(cipher.doFinal(inputBytes)).replaceAll(" ", "");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null when any step fails, because every exception is only printed.
        return strReturn;
    }

    // Pads with zeros or truncates the key to 24 bytes
    private static byte[] toKeyBytes(String key) throws UnsupportedEncodingException {
        byte[] sourceKeyBytes = key.getBytes();
        byte[] destKeyBytes = new byte[24];
        // Example: key "abc" copies 3 bytes and leaves 21 zero bytes, and a 30-byte key keeps its
        // first 24. Either way the array has the 24 bytes DESedeKeySpec needs.
        int length = sourceKeyBytes.length <= 24 ? sourceKeyBytes.length : 24;
        System.arraycopy(sourceKeyBytes, 0, destKeyBytes, 0, length);
        return destKeyBytes;
    }
}
