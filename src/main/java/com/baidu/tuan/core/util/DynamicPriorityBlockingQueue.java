/*
 * Holds elements in an unsorted list guarded by one lock and picks the head by a linear scan each
 * time one is taken or peeked, so a priority changed while waiting counts at the next take. offer
 * appends and signals one waiter, while take and the timed poll wait on notEmpty until dequeue
 * finds an element. Nothing limits the size, so put and the timed offer never block.
 */
package com.baidu.tuan.core.util;

import java.util.AbstractQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An unbounded blocking queue whose head is the smallest element by the comparator at the time it
 * is taken, so elements may change their priority while they wait. Equal elements leave in the
 * order they came.
 */
public class DynamicPriorityBlockingQueue<E> extends AbstractQueue<E> implements BlockingQueue<E> {
    /**
     * Kept in insertion order: add appends and remove closes the gap, which is what lets equal
     * elements leave in arrival order.
     */
    private final List<E> items;
    /**
     * May be null; then elements must implement Comparable, or compare throws ClassCastException.
     */
    private final Comparator<? super E> comparator;
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition notEmpty = lock.newCondition();

    public DynamicPriorityBlockingQueue(int initialCapacity, Comparator<? super E> comparator) {
        this.items = new ArrayList<E>(Math.max(1, initialCapacity));
        this.comparator = comparator;
    }

    @SuppressWarnings("unchecked")
    private int compare(E a, E b) {
        return comparator != null ? comparator.compare(a, b) : ((Comparable<? super E>) a).compareTo(b);
    }

    /**
     * Returns the index of the first smallest element, or -1 when empty. The strict < keeps the
     * earlier of equal elements: for priorities [3, 1, 1] it returns 1, not 2. The scan costs one
     * comparison per element on every take.
     */
    private int headIndex() {
        int best = -1;
        for (int i = 0; i < items.size(); i++) {
            if (best < 0 || compare(items.get(i), items.get(best)) < 0) {
                best = i;
            }
        }
        return best;
    }

    private E dequeue() {
        int i = headIndex();
        return i < 0 ? null : items.remove(i);
    }

    @Override
    public boolean offer(E e) {
        if (e == null) {
            throw new NullPointerException();
        }
        lock.lock();
        try {
            items.add(e);
            // One signal per added element wakes one waiting taker, matching the one element it
            // can take.
            notEmpty.signal();
            return true;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void put(E e) {
        offer(e);
    }

    @Override
    public boolean offer(E e, long timeout, TimeUnit unit) {
        return offer(e);
    }

    @Override
    public E poll() {
        lock.lock();
        try {
            return dequeue();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E take() throws InterruptedException {
        lock.lockInterruptibly();
        try {
            E e;
            // The loop checks again after each wake, since another taker may have got the element
            // first or the wait may have ended spuriously.
            while ((e = dequeue()) == null) {
                notEmpty.await();
            }
            return e;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E poll(long timeout, TimeUnit unit) throws InterruptedException {
        long nanos = unit.toNanos(timeout);
        lock.lockInterruptibly();
        try {
            E e;
            // awaitNanos returns the time left, so the loop ends with null once the timeout is
            // used up. A zero or negative timeout returns after one look.
            while ((e = dequeue()) == null && nanos > 0) {
                nanos = notEmpty.awaitNanos(nanos);
            }
            return e;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E peek() {
        lock.lock();
        try {
            int i = headIndex();
            return i < 0 ? null : items.get(i);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int size() {
        lock.lock();
        try {
            return items.size();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int remainingCapacity() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean remove(Object o) {
        lock.lock();
        try {
            // Removes the first element equal by equals(), not by the comparator.
            return items.remove(o);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int drainTo(Collection<? super E> c) {
        return drainTo(c, Integer.MAX_VALUE);
    }

    @Override
    public int drainTo(Collection<? super E> c, int maxElements) {
        lock.lock();
        try {
            int n = 0;
            E e;
            // Drains in priority order, each element chosen by a fresh scan, and stops at
            // maxElements or when the queue is empty.
            while (n < maxElements && (e = dequeue()) != null) {
                c.add(e);
                n++;
            }
            return n;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Iterates over a snapshot, in insertion order.
     */
    @Override
    public Iterator<E> iterator() {
        lock.lock();
        try {
            // Because this is a copy, later changes to the queue don't affect the iteration, and
            // Iterator.remove acts only on the copy.
            return new ArrayList<E>(items).iterator();
        } finally {
            lock.unlock();
        }
    }
}
