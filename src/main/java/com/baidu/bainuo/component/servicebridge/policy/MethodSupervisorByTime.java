/*
 * Limits retries by time spent. beforeMethodRunning() stamps SystemClock.elapsedRealtime(), and
 * each ordinary failure adds the milliseconds since that stamp to cost. next() only compares: it
 * allows another try while cost is below maxTimeCost, so time spent outside failed attempts is not
 * counted. Success, a FatalException failure or oops() set cost to Long.MAX_VALUE to end the loop.
 */
package com.baidu.bainuo.component.servicebridge.policy;

import android.os.SystemClock;

import com.baidu.bainuo.component.servicebridge.util.FatalException;

import java.util.concurrent.TimeoutException;

public class MethodSupervisorByTime implements MethodSupervisor {


    /**
     * A single shared instance is reported for every ordinary failure instead of the real
     * exception.
     */
    public static final Exception TIME_OUT_EXCEPTION = new TimeoutException();

    public static final long MAX_TIME_COST = 3 * 1000;
    public static final String TAG = "MethodTimeSupervisor";
    private final long maxTimeCost;
    private long cost = 0;
    private Exception failedException = null;
    private long lastRunningTimeStamp;

    // Addition that saturates at Long.MAX_VALUE instead of overflowing
    private static long plus(long a, long b) {
        return ((Long.MAX_VALUE - a) > b ? a + b : Long.MAX_VALUE);
    }

    public MethodSupervisorByTime() {
        this.maxTimeCost = MAX_TIME_COST;
    }

    public MethodSupervisorByTime(long timeCost) {
        this.maxTimeCost = timeCost;
    }

    @Override
    public void afterMethodRunning() {
        lastRunningTimeStamp = 0;
        cost = Long.MAX_VALUE;
        failedException = null;
    }

    @Override
    public void beforeMethodRunning() {
        lastRunningTimeStamp = SystemClock.elapsedRealtime();
    }

    @Override
    public Exception getException() {
        return failedException;
    }

    @Override
    public void methodRunningFailed(Exception failedException) {
        if (FatalException.class.isInstance(failedException)) {
            this.failedException = failedException;
            this.cost = Long.MAX_VALUE;
            this.lastRunningTimeStamp = -1;
        } else {
            // Example with the default 3000 ms: a try that fails after 1200 ms makes cost 1200, so
            // next() is true. A second try that fails after 1900 ms makes cost 3100, so next() is
            // false.
            this.cost = plus(this.cost, SystemClock.elapsedRealtime() - lastRunningTimeStamp);
            lastRunningTimeStamp = -1;
            this.failedException = TIME_OUT_EXCEPTION;
        }
    }

    @Override
    public boolean next() {
        return maxTimeCost > cost;
    }

    @Override
    public void oops() {
        this.cost = Long.MAX_VALUE;
    }
}
