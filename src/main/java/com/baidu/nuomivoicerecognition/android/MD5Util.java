/*
 * Computes MD5 digests and renders bytes as hex text; toMd5 hashes the input and passes the
 * 16-byte digest to toHexString with no separator, giving 32 characters.
 */
package com.baidu.nuomivoicerecognition.android;

import android.annotation.SuppressLint;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@SuppressLint(value = {"DefaultLocale"})
public class MD5Util {
    public static String toMd5(byte[] bytes, boolean upperCase)
    {
      try {
		MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      
		messageDigest.reset();
		messageDigest.update(bytes);
		return toHexString(messageDigest.digest(), "", upperCase);
      } catch (NoSuchAlgorithmException e) { throw new RuntimeException(e); }
    }
    
    public static String toHexString(byte[] bytes, String separator, boolean upperCase)
    {
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < bytes.length; ++i) {
        // Masking with 0xFF maps negative bytes into 0 to 255, so -1 becomes "ff" rather than a
        // sign-extended value.
        Object hex = Integer.toHexString(0xFF & bytes[i]);
        if (upperCase) {
          hex = ((String)hex).toUpperCase();
        }
        if (((String)hex).length() == 1)
          builder.append("0");
        // The separator follows every byte, including the last: bytes {0x0A, 0xFF} with "," give
        // "0a,ff,".
        builder.append((String)hex).append(separator);
      }
      return builder.toString();
    }
}
