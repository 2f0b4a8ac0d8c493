package com.baidu.ultranet.utils;

import java.io.IOException;

/**
 * The engine could not run the request (not available, or it failed inside).
 */
public class EngineException extends IOException {
    public EngineException(String message) {
        super(message);
    }
}
