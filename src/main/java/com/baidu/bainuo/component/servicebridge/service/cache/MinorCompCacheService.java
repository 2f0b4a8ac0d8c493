/*
 * Client side of the cache for processes other than the main one. It holds no database and
 * forwards each CompCacheService operation through actionService.callRemoteW with its action code
 * and arguments. Results are type-checked, and anything of another type, null included, turns into
 * a fallback: 0 for counts and size, -1 for getTime, and false for boolean operations. Incoming
 * bridge calls are refused, since callWithToken throws IllegalAccessError.
 */
package com.baidu.bainuo.component.servicebridge.service.cache;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.service.CompCacheService;
import com.baidu.bainuo.component.servicebridge.action.ActionService;
import com.baidu.bainuo.component.servicebridge.action.BasicActionService;

public class MinorCompCacheService extends CompCacheService {
    public static final String TAG = "MinorCompCacheService";
    private BasicActionService actionService = new BasicActionService(this, Constants.SERVICE_NAME) {
        @Override
        public byte[] callWithToken(String token, int actionCode, byte[] params) {
            throw new IllegalAccessError("");
        }
    };

    public MinorCompCacheService() {
        // No database is passed; data operations reach the cache only through the overrides below.
        super(null, TAG);
    }

    @Override
    public void clear() {
        actionService.callRemoteW(Constants.ACTION_CODE_CLEAR_);
    }

    @Override
    public synchronized void close() {

    }

    @Override
    public int count() {
        Object i = actionService.callRemoteW(Constants.ACTION_CODE_COUNT);
        return Integer.class.isInstance(i) ? (int) i : 0;
    }

    @Override
    public Object get(String key, Component component) {
        // Returns the remote result unchecked, unlike the typed methods below, so no fallback
        // value is substituted.
        return actionService.callRemoteW(Constants.ACTION_CODE_GET, key, component);
    }

    public ActionService getActionService() {
        return actionService;
    }

    @Override
    public long getTime(String key, Component component) {
        Object result = actionService.callRemoteW(Constants.ACTION_CODE_GET_TIME, key, component);
        return Long.class.isInstance(result) ? (long) result : -1;
    }

    @Override
    public boolean insert(String key, Component component, long capacity, byte[] data, long time) {
        // capacity and time are sent boxed as Long, which MajorCompCacheService.doCall casts back
        // with (Long). The five-argument form makes doCall choose the capacity overload.
        Object result = actionService.callRemoteW(Constants.ACTION_CODE_INSERT, key, component, capacity, data,
                time);
        return Boolean.class.isInstance(result) ? (boolean) result : false;
    }

    @Override
    public boolean insert(String key, Component component, byte[] data, long time) {
        // Four arguments make doCall choose the overload without capacity.
        Object result = actionService.callRemoteW(Constants.ACTION_CODE_INSERT, key, component, data, time);
        return Boolean.class.isInstance(result) ? (boolean) result : false;
    }

    @Override
    public boolean put(String key, Component component, long capacity, Object data, long time) {
        // Same five-or-four argument layout as insert, with data sent as a plain Object.
        Object result = actionService.callRemoteW(Constants.ACTION_CODE_PUT, key, component, capacity, data, time);
        return Boolean.class.isInstance(result) ? (boolean) result : false;
    }

    @Override
    public boolean put(String key, Component component, Object data, long time) {
        Object result = actionService.callRemoteW(Constants.ACTION_CODE_PUT, key, component, data, time);
        return Boolean.class.isInstance(result) ? (boolean) result : false;
    }

    @Override
    public void remove(String key, Component component) {
        actionService.callRemoteW(Constants.ACTION_CODE_REMOVE, key, component);
    }

    @Override
    public long size() {
        Object result = actionService.callRemoteW(Constants.ACTION_CODE_SIZE_);
        return Long.class.isInstance(result) ? (long) result : 0;
    }

    @Override
    public boolean touch(String key, Component component, long expires) {
        // expires is boxed as Long to satisfy the (Long) cast in doCall.
        Object result = actionService.callRemoteW(Constants.ACTION_CODE_TOUCH, key, component, expires);
        return Boolean.class.isInstance(result) ? (boolean) result : false;
    }

    @Override
    public synchronized void trim() {
        actionService.callRemoteW(Constants.ACTION_CODE_TRIM_);
    }

    @Override
    public synchronized void trim(int maxRemoveCount, int maxRemoveTime) {
        // Both ints are sent boxed as Integer, matching the (int) casts that doCall applies to the
        // array.
        actionService.callRemoteW(Constants.ACTION_CODE_TRIM_, maxRemoveCount, maxRemoveTime);
    }

    @Override
    public synchronized int trimToCount(int maxCount) {
        // maxCount is boxed as Integer to satisfy doCall's (int) cast.
        Object result = actionService.callRemoteW(Constants.ACTION_CODE_TRIM_COUNT, maxCount);
        return Integer.class.isInstance(result) ? (int) result : 0;
    }

    @Override
    public synchronized void trimToSize(long capacity) {
        actionService.callRemoteW(Constants.ACTION_CODE_TRIM_SIZE, capacity);
    }

    @Override
    public synchronized int trimToTime(long maxTimeCost) {
        Object result = actionService.callRemoteW(Constants.ACTION_CODE_TRIM_TIME, maxTimeCost);
        return Integer.class.isInstance(result) ? (int) result : 0;
    }
}
