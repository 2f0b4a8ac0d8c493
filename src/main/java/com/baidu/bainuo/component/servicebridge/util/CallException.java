package com.baidu.bainuo.component.servicebridge.util;

/**
 * A cross-process call failed this time; it may be retried.
 */
public class CallException extends Exception {
    public CallException(String message) {
        super(message);
    }
}
