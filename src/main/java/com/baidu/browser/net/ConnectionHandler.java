/*
 * Runs on the worker's looper. Message 1 performs a request and chains to the next request the
 * worker returns. Message 2 quits the worker.
 */
package com.baidu.browser.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ConnectionHandler extends Handler {
    final NetWorker worker;

    ConnectionHandler(NetWorker worker, Looper looper) {
        super(looper);
        this.worker = worker;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.worker.processing = true;
                this.worker.nextRequest = this.worker.performRequest((NetRequest)msg.obj);
                // Under the worker lock, a null next request sends the worker idle; otherwise it
                // is posted as another message 1, and processing is cleared only after that choice
                // is made.
                synchronized (this.worker.lock) {
                    if (this.worker.nextRequest == null) {
                        this.worker.onIdle();
                    } else {
                        this.worker.handler.obtainMessage(1, this.worker.nextRequest).sendToTarget();
                    }
                    this.worker.processing = false;
                }
                return;
            case 2:
                this.worker.quit();
                return;
            default:
                return;
        }
    }
}
