/*
 * Fans messages out to every registered Handler. dispatchMessage logs the code, then posts one
 * DispatchRunnable per handler to the dispatcher Handler, so delivery happens later on the
 * dispatcher's looper thread. Messages arrive either directly from MessageSender or through the
 * messenger, whose IncomingHandler copies each one first. All handlers receive the same Message
 * object.
 */
package com.baidu.newbridge.messaging;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.baidu.newbridge.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * message bus
 */
public class MessageBus {

    private static MessageBus instance;

    private MessageBus() {
        handlers = new ArrayList<Handler>();
    }

    public static MessageBus getInstance() {
        synchronized (MessageBus.class) {
            if (instance == null) {
                instance = new MessageBus();
            }
        }
        return instance;
    }

    private final Messenger messenger = new Messenger(new IncomingHandler());

    private List<Handler> handlers = null;
    /**
     * Bound to the looper of whichever thread first calls getInstance, because the no-argument
     * Handler constructor uses the current thread's looper.
     */
    private Handler dispatcher = new Handler();

    /**
     * ctx is not used, and a handler that is already registered is not added twice.
     */
    void registerHandler(Context ctx, Handler handler) {
        if (handler == null) {
            throw new IllegalArgumentException("Registered Handler should not be null !");
        }
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    void unregisterHandler(Handler handler) {
        handlers.remove(handler);
    }

    void dispatchMessage(Message message) {
        LogUtil.v("ClientBus", message.toString());
        // these frequent codes are not logged by name
        if (!((message.what == 196608)
                || (message.what == 196610) || message.what == 196611)) {
            LogUtil.v("ClientBus", MessageCodes.MessageNames.messageName(message.what));
        }
        if (handlers == null || handlers.isEmpty()) {
            return;
        }
        for (Handler handler : handlers) {
            dispatcher.post(new DispatchRunnable(this, handler, message));
        }
    }

    public final class IncomingHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                Message message = Message.obtain();
                // The looper recycles the incoming message once handleMessage returns, so a copy
                // is dispatched instead, since delivery happens later.
                message.copyFrom(msg);
                MessageBus.getInstance().dispatchMessage(message);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
