package com.baidu.ultranet.engine.cronet;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okio.AsyncTimeout;

/**
 * On expiry, records a timeout on the pipe's owner, closes the pipe and cancels the owner.
 */
final class ConnectTimeout extends AsyncTimeout {
    final CronetCall.BodyPipe pipe;
    final CronetCall call;

    ConnectTimeout(CronetCall.BodyPipe pipe, CronetCall call) {
        super();
        this.pipe = pipe;
        this.call = call;
    }

    @Override
    protected void timedOut() {
        // Set before close and cancel so the woken waiter sees the timeout. Nanos to ms:
        // 10,000,000,000 ns gives 10000ms.
        pipe.owner.exception = new SocketTimeoutException("cronet engine fail to connect in " + timeoutNanos() / 1000000 + "ms");
        try {
            pipe.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        pipe.owner.cancel();
    }
}
