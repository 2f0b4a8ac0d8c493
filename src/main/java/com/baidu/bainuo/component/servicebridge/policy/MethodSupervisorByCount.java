/*
 * Counts attempts to decide when retrying stops. next() allows another try while the counter is
 * below maxTimes, and it bumps the counter each time it is asked. An ordinary failure bumps the
 * counter once more. Success, a FatalException failure or oops() push it to Integer.MAX_VALUE, so
 * the following next() returns false. Traced with the default 3: next 0→1 true, failure 1→2, next
 * 2→3 true, failure 3→4, next false, so two failing tries run.
 */
package com.baidu.bainuo.component.servicebridge.policy;

import android.util.AndroidException;

import com.baidu.bainuo.component.servicebridge.util.FatalException;

public class MethodSupervisorByCount implements MethodSupervisor {

    /**
     * One shared instance is reported by every instance of this class after an ordinary failure,
     * in place of the real exception. Its stack trace is the one captured when the class was
     * initialised.
     */
    public static final Exception COUNT_OUT_EXCEPTION = new CountOutException();

    public static final int MAX_TIMES = 3;
    public static final String TAG = "MethodTimesSupervisor";
    private final int maxTimes;
    private int times = 0;
    private Exception failedException = null;

    // Addition that saturates at Integer.MAX_VALUE instead of overflowing
    private static int plus(int a, int b) {
        // Example: plus(Integer.MAX_VALUE, 1) gives 0 > 1, which is false, so the result stays
        // Integer.MAX_VALUE. That keeps next() false after a success or oops().
        return ((Integer.MAX_VALUE - a) > b ? a + b : Integer.MAX_VALUE);
    }

    public MethodSupervisorByCount() {
        this.maxTimes = MAX_TIMES;
    }

    public MethodSupervisorByCount(int maxTimes) {
        this.maxTimes = maxTimes;
    }

    @Override
    public void afterMethodRunning() {
        times = Integer.MAX_VALUE;
        failedException = null;
    }

    @Override
    public void beforeMethodRunning() {

    }

    @Override
    public Exception getException() {
        return failedException;
    }

    @Override
    public void methodRunningFailed(Exception failedException) {
        // null is not an instance, so a null failure takes the ordinary branch.
        if (FatalException.class.isInstance(failedException)) {
            this.failedException = failedException;
            this.times = Integer.MAX_VALUE;
        } else {
            this.failedException = COUNT_OUT_EXCEPTION;
            this.times = plus(times, 1);
        }
    }

    @Override
    public boolean next() {
        boolean next = times < maxTimes;
        this.times = plus(times, 1);
        return next;
    }

    @Override
    public void oops() {
        this.times = Integer.MAX_VALUE;
    }

    public static class CountOutException extends AndroidException {
        public CountOutException() {
        }

        public CountOutException(Exception cause) {
            super(cause);
        }

        public CountOutException(String name) {
            super(name);
        }

        public CountOutException(String name, Throwable cause) {
            super(name, cause);
        }
    }
}
