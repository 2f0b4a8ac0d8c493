package com.baidu.ultranet.engine.cronet;

import java.io.IOException;

/**
 * The request failed for a reason of its own (a body that cannot be sent again, too many
 * redirects), not because of the engine, so another engine would fail the same way.
 */
public class NonEngineException extends IOException {
    public NonEngineException(String message) {
        super(message);
    }
}
