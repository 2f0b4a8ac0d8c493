/*
 * Builds disk-cache file names by hashing the URI's bytes with MD5 and writing the digest as a
 * base-36 number, so the same URI always maps to the same name made of digits and lowercase
 * letters.
 */
package com.baidu.newbridge.view.imageloader;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 产生指定文件名
 */
public class Md5FileNameGenerator implements FileNameGenerator {
    private static final String HASH_ALGORITHM = "MD5"; 
    private static final int RADIX = 10 + 26; // 10 digits + 26 letters

    /**
     * 获取md5值
     * @param buffer
     * @return
     */
    private byte[] getMD5(byte[] buffer) {
        byte[] md5 = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(buffer);
            md5 = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return md5;
    }

    /**
     * 产生文件名
     */
    @Override
    public String generate(String imageUri) {
        byte[] hash =getMD5(imageUri.getBytes());
        // BigInteger reads the digest as a signed two's-complement number, and abs() then drops
        // any minus sign from the name.
        BigInteger bi = new BigInteger(hash);
        return bi.abs().toString(RADIX);
    }
}
