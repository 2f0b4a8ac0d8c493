package com.baidu.ultranet.engine.cronet;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okio.AsyncTimeout;

/**
 * On expiry, records a write timeout on the pipe's owner, then closes the pipe and cancels the
 * owner.
 */
final class WriteTimeout extends AsyncTimeout {
    final CronetCall.BodyPipe pipe;
    final CronetCall call;

    WriteTimeout(CronetCall.BodyPipe pipe, CronetCall call) {
        super();
        this.pipe = pipe;
        this.call = call;
    }

    @Override
    protected void timedOut() {
        // Stored first so the timeout wins over failures caused by close or cancel. 5,000,000,000
        // ns prints 5000ms.
        pipe.owner.exception = new SocketTimeoutException("cronet engine fail to write in " + timeoutNanos() / 1000000 + "ms");
        try {
            pipe.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        pipe.owner.cancel();
    }
}
