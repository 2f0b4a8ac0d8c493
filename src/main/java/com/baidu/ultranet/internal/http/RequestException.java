package com.baidu.ultranet.internal.http;

import java.io.IOException;

/**
 * The request itself could not be made (a bad request), so no retry helps.
 */
public final class RequestException extends Exception {
    public RequestException(IOException cause) {
        super(cause);
    }

    @Override
    public synchronized IOException getCause() {
        return (IOException) super.getCause();
    }
}
