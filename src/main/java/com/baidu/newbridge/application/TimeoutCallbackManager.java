/*
 * Process-wide singleton that runs a listener when an id is not cancelled in time. schedule stores
 * a task under its id and posts it on BridgeApplication.handler; cancel removes and unposts it.
 * When a task fires it leaves the pending map, calls its listener, is kept in an LRU of 100 recent
 * entries and sends message 21760 carrying the id.
 */
package com.baidu.newbridge.application;

import android.support.v4.util.LruCache;

import com.baidu.newbridge.messaging.MessageSender;

import java.util.HashMap;
import java.util.Map;

public class TimeoutCallbackManager {

    private static TimeoutCallbackManager instance;
    private Map<Long, TimeoutTask> pendingCallbacks;
    private LruCache<Long, TimeoutTask> recentCallbacks;

    public interface TimeoutListener {
        void onTimeout(long param);
    }

    private TimeoutCallbackManager() {
        pendingCallbacks = new HashMap<Long, TimeoutTask>();
        recentCallbacks = new LruCache<Long, TimeoutTask>(100);
    }

    private class TimeoutTask implements Runnable {

        private long id;
        private TimeoutListener callback;

        public TimeoutTask(long id, TimeoutListener callback) {
            this.id = id;
            this.callback = callback;
        }

        @Override
        public void run() {
            pendingCallbacks.remove(id);
            if (callback != null) {
                callback.onTimeout(id);
            }
            recentCallbacks.put(id, this);
            MessageSender.getInstance().sendWithObject(21760, Long.valueOf(id));
        }
    };

    public static synchronized TimeoutCallbackManager getInstance() {
        if (instance == null) {
            instance = new TimeoutCallbackManager();
        }
        return instance;
    }

    public void cancel(long param) {
        TimeoutTask timeoutCallback = pendingCallbacks.remove(param);
        BridgeApplication.handler.removeCallbacks(timeoutCallback);
    }

    public void schedule(long param, long timeout, TimeoutListener callback) {
        TimeoutTask timeoutCallback = new TimeoutTask(param, callback);
        // Scheduling an id again replaces the map entry but leaves the earlier task posted, so
        // cancel then removes only the newer one.
        pendingCallbacks.put(param, timeoutCallback);
        BridgeApplication.handler.postDelayed(timeoutCallback, timeout);
    }

    /**
     * 开启60秒执行指定超时任务
     */
    public void scheduleTimeout(long param, TimeoutListener callback) {
        // Delay is 1000 * 60 = 60,000 ms.
        schedule(param, 1000 * 60, callback);
    }

}
