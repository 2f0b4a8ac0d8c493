/*
 * Handler bound to the given Looper that passes each message with what equal to 1 to the net's
 * processRequest, casting obj to NetRequest; every other code is ignored.
 */
package com.baidu.browser.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BdNetHandler extends Handler {
    final BdNet net;

    BdNetHandler(BdNet net, Looper looper) {
        super(looper);
        this.net = net;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.net.processRequest((NetRequest)msg.obj);
                return;
            default:
                return;
        }
    }
}
