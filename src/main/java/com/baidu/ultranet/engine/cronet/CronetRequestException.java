package com.baidu.ultranet.engine.cronet;

import java.io.IOException;

/**
 * A request failure that the engine reported across the bridge, with its error codes.
 */
public class CronetRequestException extends IOException {
    private final int errorCode;
    private final int cronetInternalErrorCode;

    public CronetRequestException(String message, int errorCode, int cronetInternalErrorCode) {
        super(message);
        this.errorCode = errorCode;
        this.cronetInternalErrorCode = cronetInternalErrorCode;
    }

    /**
     * 0 when the failure happened before the request reached the server.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * A failure with an error code happened on the connection (0 means the engine itself failed),
     * so the same request may go again.
     */
    public boolean isRetryable() {
        return errorCode != 0;
    }

    public int getCronetInternalErrorCode() {
        return cronetInternalErrorCode;
    }
}
