/*
 * Tracks timeouts per message id: each id gets a runnable posted on BlinkApplication's shared
 * handler, and removeTimeoutTask cancels it before it fires. If the delay passes first, the
 * runnable removes itself from the pending map, calls the callback and records the id in a
 * 100-entry LRU cache that isTaskTimeOut reads. It then broadcasts a UI event. One lazily created
 * instance is shared.
 */
package com.baidu.blink.application;

import android.support.v4.util.LruCache;

import com.baidu.blink.msg.ipc.BlkUIEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TimeoutManger {
    /**
     * 发送登录请求后,等待的超时时间
     */
    private static final int SEND_LOGIN_TIMEOUT = 1000 * 60 * 2;

    private static TimeoutManger mInstance;
    /**
     * Pending timeouts by message id. Adding the same id again replaces the map entry, but the
     * earlier runnable stays posted on the handler.
     */
    private Map<Long, TimeoutRunnable> timeoutRunnables = new HashMap<Long, TimeoutRunnable>();

    /**
     * 超时
     */
    private LruCache<Long, TimeoutRunnable> timeOuters;

    private TimeoutManger() {
        timeOuters = new LruCache<Long, TimeoutRunnable>(100);
    }

    public synchronized static TimeoutManger getInstance() {
        if (mInstance == null) {
            mInstance = new TimeoutManger();
        }
        return mInstance;
    }

    /**
     * 添加超时监听
     *
     * @param delayMillis 等待的毫秒数
     * @param callback    超时后的回调接口
     */
    public void addTimeoutTask(long msgId, long delayMillis, TimeoutCallback callback) {
        TimeoutRunnable r = new TimeoutRunnable(msgId, callback);
        timeoutRunnables.put(msgId, r);
        BlinkApplication.handler.postDelayed(r, delayMillis);
    }

    /**
     * Uses the default wait of 1000 * 60 * 2 = 120000 ms, which is two minutes.
     */
    public void addTimeoutTask(long msgId, TimeoutCallback callback) {
        addTimeoutTask(msgId, SEND_LOGIN_TIMEOUT, callback);
    }

    /**
     * Removes each pending entry and cancels its posted runnable; the cache of timed-out ids is
     * left unchanged.
     */
    public void clearTimeoutTask() {
        Iterator<Map.Entry<Long, TimeoutRunnable>> iterator = timeoutRunnables.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, TimeoutRunnable> entry = iterator.next();
            TimeoutRunnable timeoutRunnable = entry.getValue();
            iterator.remove();
            BlinkApplication.handler.removeCallbacks(timeoutRunnable);
        }
    }

    public boolean isTaskTimeOut(long msgId) {
        if (timeOuters != null && timeOuters.size() > 0
                && timeOuters.get(msgId) != null) {
            return true;
        } else {
            return false;
        }
    }

    public void removeTimeoutTask(long msgId) {
        TimeoutRunnable r = timeoutRunnables.remove(msgId);
        BlinkApplication.handler.removeCallbacks(r);
    }

    /**
     * 超时接口
     */
    public interface TimeoutCallback {
        /**
         * timeout
         */
        public void timeout(long msgId);
    }

    private class TimeoutRunnable implements Runnable {
        private long msgId;

        private TimeoutCallback callback;

        public TimeoutRunnable(long msgId, TimeoutCallback callback) {
            this.msgId = msgId;
            this.callback = callback;
        }

        @Override
        public void run() {
            timeoutRunnables.remove(msgId);
            if (callback != null) {
                callback.timeout(msgId);
            }
            timeOuters.put(msgId, this);

            // 广播超时事件
            BlkUIEvent.getInstance().notifications(21760, msgId);
        }
    }
}
