/*
 * Wraps a non-null object so getObject can withhold it, either permanently after revokeAllAccess
 * or whenever the optional guard rejects it.
 */
package com.baidu.bainuo.component.utils;

/**
 * 类对象权限管理
 */
public class GuardedObject<T> {

    public interface Guard<T> {
        public boolean checkGuard(T object);
    }

    private final T object;
    private final Guard<T> guard;

    /**
     * Volatile so a revoke on one thread is seen by getObject on others; nothing in the class sets
     * it back to true.
     */
    private volatile boolean grantAccess = true;

    public GuardedObject(T object, Guard<T> guard) {
        if (object == null) {
            throw new IllegalArgumentException("no need to guard a null object...");
        }
        this.object = object;
        this.guard = guard;
    }

    public GuardedObject(T object) {
        if (object == null) {
            throw new IllegalArgumentException("no need to guard a null object...");
        }
        this.object = object;
        this.guard = null;
    }

    public T getObject() {
        if (!grantAccess || (guard != null && !guard.checkGuard(object))) {
            return null;
        }
        return object;
    }

    public void revokeAllAccess() {
        grantAccess = false;
    }
}
