/*
 * Wraps a speech-recognition event manager so that callers' listeners survive across recognition
 * sessions. Each registered listener is wrapped to track the shared idle flag and to log events,
 * and that wrapper is kept in a list. Each accepted "asr.start" builds a new EventManagerAsr and
 * registers a fresh ClosableEventListener per stored wrapper. All messages are then queued through
 * EventManagerMessagePool to the current session. Registering, sending and unregistering must all
 * run on the main thread.
 */
package com.baidu.nuomispeech;

import android.content.Context;
import android.os.Looper;
import android.util.AndroidRuntimeException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 保证注册给内部模块的listener,调用EventManager.send(string)时,线程为主线程
 */
public class EventManagerAsrWrapper implements EventManager {

    // 注册给内部的listener要和外部区分开来。如果前台要退出了，就把回调给停掉吧
    class ClosableEventListener implements EventListener {
        private final EventListener listener;

        /**
         * Volatile so that a close() made on the main thread is seen by whichever thread delivers
         * events.
         */
        private volatile boolean closed;

        public ClosableEventListener(EventListener listener) {
            this.listener = listener;
        }

        public void close() {
            closed = true;
        }

        @Override
        public int hashCode() {
            // Hashes by the wrapped listener, while equals stays identity-based.
            return this.listener.hashCode();
        }

        @Override
        public void onEvent(String name, String params, byte[] data, int offset, int length) {
            // Runs before the closed check, so a closed listener still marks the wrapper idle when
            // a session exits.
            if ("asr.exit".equals(name)) {
                idle = true;
            }
            if (!closed) {
                this.listener.onEvent(name, params, data, offset, length);
            }
        }
    }

    /**
     * Holds the logging wrappers rather than the caller's listeners, and is replayed onto each new
     * session.
     */
    private final ArrayList<EventListener> listeners = new ArrayList<EventListener>();

    /**
     * Keyed by logging wrapper, and points to that wrapper's closable listener in the latest
     * session.
     */
    private final HashMap<EventListener, ClosableEventListener> proxyListeners = new HashMap<EventListener, ClosableEventListener>();

    // 用来查找原始listener，好删除
    private final HashMap<EventListener, EventListener> loggerListenersMapping = new HashMap<EventListener, EventListener>();

    private EventContext context;

    private EventManager proxy;

    /**
     * Starts true, becomes false when a start is accepted, and returns to true on any "asr.exit"
     * event.
     */
    boolean idle = true;

    public EventManagerAsrWrapper(Context ctx) {
        this.context = new EventContext(ctx);
    }

    @Override
    public void registerListener(final EventListener listener) {

        EventListener idleTrackingListener = new EventListener() {

            @Override
            public void onEvent(String name, String params, byte[] data, int offset, int length) {
                if ("asr.exit".equals(name)) {
                    idle = true;
                }
                listener.onEvent(name, params, data, offset, length);
            }
        };
        EventListener loggingListener = this.context
                .loggerIt(idleTrackingListener, "asr_listener\t");
        this.loggerListenersMapping.put(listener, loggingListener);
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new AndroidRuntimeException("bad thread, need main thread");
        }
        this.listeners.add(loggingListener);
        // If a session is already running, the new listener joins it straight away instead of
        // waiting for the next start.
        if (this.proxy != null) {
            ClosableEventListener closedListener = new ClosableEventListener(loggingListener);
            this.proxyListeners.put(loggingListener, closedListener);
            this.proxy.registerListener(closedListener);

        }


    }

    @Override
    public void send(String name, String params, byte[] data, int offset, int length) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new AndroidRuntimeException("bad thread, need main thread, " + name + ", "
                    + params);
        }
        // A start that arrives while a session is running is dropped with a warning and is never
        // forwarded.
        if ("asr.start".equals(name)) {
            if (!idle) {
                Log.w("baidu_speech", "asr running! " + name + " fail!");
                return;
            }
            // Each new session re-registers every stored listener, and each put replaces the
            // previous session's entry for that key.
            this.proxy = new EventManagerAsr(this.context);
            for (EventListener listener : listeners) {
                ClosableEventListener closedListener = new ClosableEventListener(listener);
                this.proxyListeners.put(listener, closedListener);
                this.proxy.registerListener(closedListener);
            }
            idle = false;
        }

        // Start messages, and all other messages, go to whichever proxy is current.
        EventManagerMessagePool.offer(this.proxy, name, params, data, offset, length);
    }

    @Override
    public void unregisterListener(EventListener listener) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new AndroidRuntimeException("bad thread, need main thread");
        }
        // Unknown listeners do nothing, because the lookup is keyed by the caller's original
        // listener.
        EventListener loggerListener = this.loggerListenersMapping.remove(listener);
        if (loggerListener != null) {
            Iterator<EventListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                EventListener ele = iterator.next();
                // Compared by identity, and only the first match is removed.
                if (ele == loggerListener) {
                    iterator.remove();
                    break;
                }
            }

            ClosableEventListener proxyListener = this.proxyListeners.remove(loggerListener);
            if (proxyListener != null) {
                // The listener is closed instead of being unregistered from the proxy, so the
                // session keeps calling it but forwards nothing.
                proxyListener.close();
            }
        }

    }

}
