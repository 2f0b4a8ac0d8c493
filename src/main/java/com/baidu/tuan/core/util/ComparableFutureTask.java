package com.baidu.tuan.core.util;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A future task that a priority queue orders by priority(): smaller runs first.
 */
public abstract class ComparableFutureTask<V> extends FutureTask<V> implements Comparable<ComparableFutureTask<?>> {

    public ComparableFutureTask(Callable<V> callable) {
        super(callable);
    }

    protected abstract long priority();

    @Override
    public int compareTo(ComparableFutureTask<?> other) {
        long a = priority();
        long b = other.priority();
        return a < b ? -1 : (a == b ? 0 : 1);
    }
}
