package com.baidu.bainuo.component.servicebridge.util;

/**
 * A cross-process call that cannot succeed by retrying (no multi-process support, no remote
 * service class).
 */
public class FatalException extends Exception {
    public FatalException(String message) {
        super(message);
    }

    public FatalException(Throwable cause) {
        super(cause);
    }
}
