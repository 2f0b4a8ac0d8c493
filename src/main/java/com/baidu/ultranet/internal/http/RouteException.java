package com.baidu.ultranet.internal.http;

import java.io.IOException;

/**
 * Connecting over a route failed; the request was not sent.
 */
public final class RouteException extends Exception {
    private final IOException lastException;

    public RouteException(IOException cause) {
        super(cause);
        this.lastException = cause;
    }

    public IOException getLastConnectException() {
        return lastException;
    }
}
