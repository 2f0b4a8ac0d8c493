package com.baidu.ultranet.extent.brotli;

import java.io.IOException;

/**
 * A response body declared as brotli (Content-Encoding: br) could not be decoded.
 */
public class UnbrotliException extends IOException {
    public UnbrotliException(String message) {
        super(message);
    }

    public UnbrotliException(String message, Throwable cause) {
        super(message, cause);
    }
}
