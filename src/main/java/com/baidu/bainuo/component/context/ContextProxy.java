/*
 * A ContextWrapper whose base context can be swapped at runtime by writing ContextWrapper's
 * private mBase field through reflection. Because the base may change between registering and
 * unregistering, it remembers which base each ServiceConnection or BroadcastReceiver was bound or
 * registered with. Unbinding and unregistering then go through that same context.
 * isContextProxyAvailable probes once whether the reflective write works and caches the field for
 * setBaseContext.
 */
package com.baidu.bainuo.component.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;

import com.baidu.bainuo.component.utils.NoProguard;

import java.lang.reflect.Field;
import java.util.WeakHashMap;

/**
 * Context代理，用于拦截功能
 */
public class ContextProxy extends ContextWrapper implements NoProguard {

    public ContextProxy(Context base) {
        super(base);
    }

    /**
     * Cached result of the one-time probe; the flags are volatile but the check-then-set is not
     * locked.
     */
    private static volatile boolean sContextProxyAvailable = false,
            sHasCheckAvailability = false;

    private static Field sBaseField;

    /**
     * 查看Context代理是否可用（能否动态替换Context的Base）
     */
    public static boolean isContextProxyAvailable() {
        boolean ret = true;
        // Only the first call runs the probe; later calls return the cached result.
        if (!sHasCheckAvailability) {
            sHasCheckAvailability = true;
            try {
                // Probing on a throwaway proxy leaves real contexts untouched.
                ContextProxy proxy = new ContextProxy(new ContextWrapper(null));
                sBaseField = ContextWrapper.class.getDeclaredField("mBase");
                sBaseField.setAccessible(true);
                sBaseField.set(proxy, proxy); // 甚至可以将base设置为自身
                sContextProxyAvailable = true;
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the cached field is cleared, so setBaseContext looks it up again
                // itself.
                ret = sContextProxyAvailable = false;
                sBaseField = null;
            }
        } else {
            ret = sContextProxyAvailable;
        }
        return ret;
    }

    /**
     * Maps each listener to the base it was registered with; weak keys let entries disappear once
     * a listener is garbage collected.
     */
    private final WeakHashMap<Object, Context> object2ContextMap = new WeakHashMap<Object, Context>();

    @Override
    public boolean bindService(Intent service, ServiceConnection conn,
            int flags) {
        // Recorded now because a later setBaseContext could change the base before unbinding.
        Context baseContext = getBaseContext();
        if (baseContext != null) {
            object2ContextMap.put(conn, baseContext);
        }
        return super.bindService(service, conn, flags);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        // Unbinds on the recorded context; with no record it falls back to the current base
        // through super.
        Context baseContext = object2ContextMap.get(conn);
        if (baseContext != null) {
            baseContext.unbindService(conn);
            object2ContextMap.remove(conn);
        } else {
            super.unbindService(conn);
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver,
            IntentFilter filter) {
        Context baseContext = getBaseContext();
        if (baseContext != null) {
            object2ContextMap.put(receiver, baseContext);
        }
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver,
            IntentFilter filter, String broadcastPermission, Handler scheduler) {
        Context baseContext = getBaseContext();
        if (baseContext != null) {
            object2ContextMap.put(receiver, baseContext);
        }
        return super.registerReceiver(receiver, filter, broadcastPermission,
                scheduler);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver recevier) {
        // Same lookup as unbindService: the recorded context if any, else the current base.
        Context baseContext = object2ContextMap.get(recevier);
        if (baseContext != null) {
            baseContext.unregisterReceiver(recevier);
            object2ContextMap.remove(recevier);
        } else {
            super.unregisterReceiver(recevier);
        }
    }

    /**
     * 设置其base
     * 
     * @param newBase
     *            新对象
     * @return 是否成功
     */
    public boolean setBaseContext(Context newBase) {
        // Uses the cached field when the probe succeeded, otherwise looks it up now; any
        // reflective failure returns false and leaves the base unchanged.
        try {
            Field field = sBaseField;
            if (field == null) {
                field = ContextWrapper.class.getDeclaredField("mBase");
                field.setAccessible(true);
            }
            field.set(this, newBase);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
