/*
 * When the timeout fires, it stores a SocketTimeoutException with the limit in milliseconds on the
 * task and cancels the task.
 */
package com.baidu.ultranet.engine.cronet;

import java.net.SocketTimeoutException;

import okio.AsyncTimeout;

final class ReadTimeout extends AsyncTimeout {
    final CronetTask task;

    ReadTimeout(CronetTask task) {
        this.task = task;
    }

    @Override
    protected void timedOut() {
        task.error = new SocketTimeoutException("cronet engine fail to read in " + timeoutNanos() / 1000000L + "ms");
        task.cancel();
    }
}
