package com.baidu.ultranet.utils;

import java.io.IOException;

/**
 * The engine is still starting and cannot take requests yet.
 */
public class EngineInitializingException extends IOException {
    public EngineInitializingException(String message) {
        super(message);
    }
}
