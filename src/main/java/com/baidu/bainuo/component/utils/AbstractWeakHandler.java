/*
 * Base Handler that holds its owner only through a weak reference, so queued messages do not keep
 * the owner reachable; subclasses read it through getOwner.
 */
package com.baidu.bainuo.component.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有宿主对象的Handler
 */
public abstract class AbstractWeakHandler<T> extends Handler {

    private final WeakReference<T> ownerRef;

    protected AbstractWeakHandler(Looper looper, T owner) {
        super(looper);
        // Rejecting null here means a null from getOwner can only mean the owner was garbage
        // collected.
        if (owner == null) {
            throw new NullPointerException("T not allow null");
        }
        ownerRef = new WeakReference<T>(owner);
    }

    /**
     * Without a Looper argument the base Handler binds to the calling thread's looper.
     */
    protected AbstractWeakHandler(T owner) {
        if (owner == null) {
            throw new NullPointerException("T not allow null");
        }
        ownerRef = new WeakReference<T>(owner);
    }

    public final T getOwner() {
        return ownerRef.get();
    }

}
