// Stand-in for the modified Cronet network engine (native library, not available here): a request's failure.
package org.chromium.net;

import java.io.IOException;

public class UrlRequestException extends IOException {
    private final int errorCode;
    private final int cronetInternalErrorCode;

    public UrlRequestException(String message, int errorCode, int cronetInternalErrorCode) {
        super(message);
        this.errorCode = errorCode;
        this.cronetInternalErrorCode = cronetInternalErrorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getCronetInternalErrorCode() {
        return cronetInternalErrorCode;
    }

    /**
     * Only connection-level failures (no error code set) are worth an immediate retry.
     */
    public boolean immediatelyRetryable() {
        return errorCode == 0;
    }
}
