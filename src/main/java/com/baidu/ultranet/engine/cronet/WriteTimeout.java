package com.baidu.ultranet.engine.cronet;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okio.AsyncTimeout;

/**
 * On expiry, fails the task it guards, or records a write timeout on the pipe's owner, then
 * closes the pipe and cancels the owner.
 */
final class WriteTimeout extends AsyncTimeout {
    final CronetCall.BodyPipe pipe;
    final CronetCall call;
    final CronetTask task;

    WriteTimeout(CronetCall.BodyPipe pipe, CronetCall call) {
        super();
        this.pipe = pipe;
        this.call = call;
        this.task = null;
    }

    WriteTimeout(CronetTask task) {
        this.pipe = null;
        this.call = null;
        this.task = task;
    }

    @Override
    protected void timedOut() {
        if (task != null) {
            // Runs on okio's watchdog thread and sets the error before cancel(); nanoseconds
            // divided by 1000000 give milliseconds.
            task.error = new SocketTimeoutException("cronet engine fail to write in " + timeoutNanos() / 1000000L + "ms");
            task.cancel();
            return;
        }
        // Stored first so the timeout wins over failures caused by close or cancel. 5,000,000,000
        // ns prints 5000ms.
        call.exception = new SocketTimeoutException("cronet engine fail to write in " + timeoutNanos() / 1000000 + "ms");
        try {
            pipe.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        call.cancel();
    }
}
