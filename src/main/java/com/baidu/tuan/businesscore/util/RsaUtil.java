/*
 * Parses an RSA public key from Base64 text and encrypts one block with it.
 */
package com.baidu.tuan.businesscore.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密
 */
public class RsaUtil {

    /**
     * Reads a Base64 X.509 (SubjectPublicKeyInfo) public key, with or without PEM armour.
     */
    public static RSAPublicKey parsePublicKey(String key) throws Exception {
        // The first pattern strips armour lines such as "-----BEGIN PUBLIC KEY-----", and the
        // second removes every whitespace character, including line breaks, before decoding.
        String body = key.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        byte[] encoded = Base64.decode(body, Base64.DEFAULT);
        // The cast fails with ClassCastException if the decoded key is not an RSA key.
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    public static byte[] encrypt(byte[] data, RSAPublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // With PKCS#1 v1.5 padding, the input is limited to the modulus length minus 11 bytes (245
        // for a 2048-bit key); longer data makes doFinal throw.
        return cipher.doFinal(data);
    }
}
