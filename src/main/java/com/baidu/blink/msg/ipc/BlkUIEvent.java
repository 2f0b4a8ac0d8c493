/*
 * Gives callers one lazily created shared instance that packs an id, two ints, an object and a
 * Bundle into a pooled android.os.Message and hands it to the BlkClientBus singleton for dispatch.
 * It also forwards Handler registration and removal to that same bus. Each notifications overload
 * except the Message one funnels into the five-argument form, filling absent fields with 0 or
 * null.
 */
package com.baidu.blink.msg.ipc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 用于向BlkClientBus发消息
 */
public class BlkUIEvent {

    public static final String TAG = "UIEvent";

    private static volatile BlkUIEvent blkUiEvent;

    private BlkUIEvent() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see only a fully
     * built instance, and the locked second check stops two threads from each creating one.
     */
    public static BlkUIEvent getInstance() {
        if (blkUiEvent == null) {
            synchronized (BlkUIEvent.class) {
                if (blkUiEvent == null) {
                    blkUiEvent = new BlkUIEvent();
                }
            }
        }
        return blkUiEvent;
    }

    public void notifications(int msgId) {
        notifications(msgId, 0, 0, null, null);
    }

    public void notifications(int msgId, int arg1) {
        notifications(msgId, arg1, 0, null, null);
    }

    public void notifications(int msgId, int arg1, int arg2) {
        notifications(msgId, arg1, arg2, null, null);
    }

    /**
     * The five-argument form fills every Message field itself, so the pooled message from obtain
     * carries nothing from earlier use.
     */
    public void notifications(int msgId, int arg1, int arg2, Object obj, Bundle dataBundle) {
        Message msg = Message.obtain();
        msg.what = msgId;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        msg.setData(dataBundle);
        BlkClientBus.getInstance().dispatchMessage(msg);
    }

    public void notifications(int msgId, Bundle dataBundle) {
        notifications(msgId, 0, 0, null, dataBundle);
    }

    public void notifications(int msgId, Object o) {
        notifications(msgId, 0, 0, o, null);
    }

    public void notifications(int msgId, Object o, int arg1) {
        notifications(msgId, arg1, 0, o, null);
    }

    public void notifications(int msgId, String data) {
        notifications(msgId, 0, 0, data, null);
    }

    /**
     * Dispatches the caller's message unchanged, so its what, args and data are whatever the
     * caller set.
     */
    public void notifications(Message msg) {
        BlkClientBus.getInstance().dispatchMessage(msg);
    }

    /**
     * A null handler is dropped here and never reaches the bus; remove has no such check.
     */
    public void register(Context context, Handler handler) {
        if (handler != null) {
            BlkClientBus.getInstance().register(context, handler);
        }
    }

    public void remove(Handler handler) {
        BlkClientBus.getInstance().remove(handler);
    }

}
