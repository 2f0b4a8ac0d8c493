/*
 * Thread that prepares its own Looper and then blocks in Looper.loop, processing messages until
 * that looper quits.
 */
package com.baidu.tuan.business.common.util;

import android.os.Looper;

class LooperThread extends Thread {
    final CrashHandler owner;

    LooperThread(final CrashHandler crashhandler) {
        super();
        owner = crashhandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Looper.loop();
    }
}
