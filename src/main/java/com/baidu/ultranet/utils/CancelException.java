/*
 * Signals, as an IOException with a message, that a call was canceled.
 */
package com.baidu.ultranet.utils;

import java.io.IOException;

/**
 * The call was canceled.
 */
public class CancelException extends IOException {
    public CancelException(String message) {
        super(message);
    }
}
