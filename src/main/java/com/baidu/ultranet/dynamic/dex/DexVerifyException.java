package com.baidu.ultranet.dynamic.dex;

/**
 * The installed dex (or its optimized files) is missing or does not match its saved checksum.
 */
public class DexVerifyException extends Exception {
    public DexVerifyException(String message) {
        super(message);
    }
}
