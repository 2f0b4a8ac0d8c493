/*
 * Delivers one message to one handler when run; MessageBus posts one of these per registered
 * handler, so each handler gets the message on the bus's dispatcher thread.
 */
package com.baidu.newbridge.messaging;

import android.os.Handler;
import android.os.Message;

class DispatchRunnable implements Runnable {

    final MessageBus bus;
    final Handler handler;
    final Message message;

    DispatchRunnable(MessageBus bus, Handler handler, Message message) {
        this.bus = bus;
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        handler.dispatchMessage(message);
    }
}
