package com.baidu.ultranet;

import java.io.IOException;

/**
 * One request made ready to run, once.
 */
public interface Call {
    Request request();

    /**
     * Runs the request on this thread and returns its response.
     */
    Response execute() throws IOException;

    void cancel();

    boolean isExecuted();

    boolean isCanceled();
}
