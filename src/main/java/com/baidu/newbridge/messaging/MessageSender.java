/*
 * Builds android.os.Message objects from a code and optional arguments and hands them straight to
 * MessageBus, which queues delivery to each registered handler. The convenience senders all funnel
 * into sendMessage, with zero for unused args and null for unused extras. Handler registration is
 * forwarded to the same bus.
 */
package com.baidu.newbridge.messaging;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * <p>
 * message sender
 */
public class MessageSender {
	

	private static volatile MessageSender instance;

	private MessageSender() {
	}

	public static MessageSender getInstance() {
		if (instance == null) {
			synchronized (MessageSender.class) {
				if (instance == null) {
					instance = new MessageSender();
				}
			}
		}
		return instance;
	}

	public void sendWhat(int what) {
		sendMessage(what, 0, 0, null, null);
	}

	public void sendWhatWithArg1(int what, int arg1) {
		sendMessage(what, arg1, 0, null, null);
	}

	/**
	 * Runs synchronously only as far as the bus. Handlers are invoked later on the bus's
	 * dispatcher thread, so obj and data must stay valid until then.
	 */
	public void sendMessage(int what, int arg1, int arg2, Object obj, Bundle data) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		msg.setData(data);

		MessageBus.getInstance().dispatchMessage(msg);

	}

	public void sendWithObject(int what, Object obj) {
		sendMessage(what, 0, 0, obj, null);

	}

	/**
	 * The string travels in obj, so receivers read it by casting msg.obj.
	 */
	public void sendWithString(int what, String message) {
		sendMessage(what, 0, 0, message, null);
	}

	public void registerHandler(Context context, Handler handler) {
		// A null handler is silently ignored here, whereas calling the bus directly with null
		// throws IllegalArgumentException.
		if (handler != null) {
			MessageBus.getInstance().registerHandler(context, handler);
		}
	}

	public void unregisterHandler(Handler handler) {
		MessageBus.getInstance().unregisterHandler(handler);
	}
}
