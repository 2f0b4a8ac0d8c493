/*
 * Encrypts a UTF-8 string with Triple DES in CBC mode with PKCS5 padding and returns the result as
 * Base64 text without line breaks.
 */
package com.baidu.lbs.waimai.antispam.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEncryptor {

  public static String encrypt(String content, String key) throws Exception {
    return encrypt(content, key, Base64.NO_WRAP);
  }

  /**
   * The key's bytes in the platform default charset must number at least 24, or building the key
   * spec throws; every failure propagates to the caller.
   */
  private static String encrypt(String content, String key, int flag) throws Exception {
    DESedeKeySpec keySpec = new DESedeKeySpec(key.getBytes());
    SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(keySpec);
    Cipher cipher;
    cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
    // The IV is the same bytes on every call, so equal content and key give equal output.
    IvParameterSpec iv = new IvParameterSpec("01234567".getBytes());
    cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
    byte[] bytes = cipher.doFinal(content.getBytes("utf-8"));
    return Base64.encodeToString(bytes, flag);
  }
}
