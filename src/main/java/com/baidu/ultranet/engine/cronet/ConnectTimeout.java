/*
 * Provides the okio watchdog that turns a Cronet connect stall into a SocketTimeoutException. The
 * constructor picks one of two modes: guarding a CronetTask, or guarding a CronetCall together
 * with its body pipe. timedOut runs on okio's watchdog thread when the timeout elapses before the
 * guarded step exits.
 */
package com.baidu.ultranet.engine.cronet;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okio.AsyncTimeout;

/**
 * On expiry, fails the task it guards, or records a timeout on the pipe's owner, closes the
 * pipe and cancels the owner.
 */
final class ConnectTimeout extends AsyncTimeout {
    final CronetCall.BodyPipe pipe;
    final CronetCall call;
    final CronetTask task;

    ConnectTimeout(CronetCall.BodyPipe pipe, CronetCall call) {
        super();
        this.pipe = pipe;
        this.call = call;
        this.task = null;
    }

    ConnectTimeout(CronetTask task) {
        this.pipe = null;
        this.call = null;
        this.task = task;
    }

    @Override
    protected void timedOut() {
        if (task != null) {
            // The message gives the timeout in milliseconds. For example, 10,000,000,000 ns
            // becomes 10000ms.
            task.error = new SocketTimeoutException("cronet engine fail to connect in " + timeoutNanos() / 1000000L + "ms");
            task.cancel();
            return;
        }
        // The exception is stored before the pipe is closed and the call cancelled, so it is
        // already in place when those steps run.
        call.exception = new SocketTimeoutException("cronet engine fail to connect in " + timeoutNanos() / 1000000 + "ms");
        try {
            pipe.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        call.cancel();
    }
}
