/*
 * Hands a finished request's result bundle, with no body reader, to the task's remote listener if
 * one is set, then always calls CronetTask.finishDelivery, even when delivery throws a
 * RemoteException.
 */
package com.baidu.ultranet.engine.cronet;

import android.os.Bundle;
import android.os.RemoteException;

import com.baidu.ultranet.bridge.RemoteCallback;

final class CompleteRunnable implements Runnable {
    final CronetTask task;
    final Bundle bundle;

    CompleteRunnable(CronetTask task, Bundle bundle) {
        this.task = task;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        try {
            RemoteCallback callback = task.listener;
            if (callback != null) {
                callback.deliver(bundle, null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            CronetTask.finishDelivery(task);
        }
    }
}
