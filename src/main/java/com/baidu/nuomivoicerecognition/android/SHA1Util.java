/*
 * Computes the raw 20-byte SHA-1 digest of a byte array, turning a missing algorithm into an
 * unchecked RuntimeException.
 */
package com.baidu.nuomivoicerecognition.android;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SHA1Util
{
  public static byte[] sha1(byte[] data)
  {
    try {
		MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
		return messageDigest.digest(data);
    } catch (NoSuchAlgorithmException e) { throw new RuntimeException(e);}
  }
}
