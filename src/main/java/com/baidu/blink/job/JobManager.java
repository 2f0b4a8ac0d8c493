/*
 * Schedules JobRequests on a two-thread scheduled executor and, when a run is due, checks its
 * charging and idle conditions, asks the registered JobCreators for a Job for its tag and runs it.
 * create must have been called before JobRequest.schedule reaches schedule through instance(). The
 * scheduled map ties each assigned id to its request and future, so the cancel methods can stop
 * later runs. One-shot entries remove themselves when they fire, and periodic ones stay until
 * cancelled.
 */
package com.baidu.blink.job;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.baidu.blink.utils.BlkLogUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the jobs of scheduled JobRequests on background threads, asking the JobCreators for the Job
 * of each tag.
 */
public final class JobManager {

    private static final String TAG = "JobManager";

    /**
     * Volatile so the double-checked locking in create publishes a fully built manager to other
     * threads.
     */
    private static volatile JobManager instance;

    private final Context context;

    /**
     * Copy-on-write because runJob iterates it on executor threads while addJobCreator may add to
     * it.
     */
    private final List<JobCreator> creators = new CopyOnWriteArrayList<>();

    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);

    private final Map<Integer, Scheduled> scheduled = new ConcurrentHashMap<>();

    private final AtomicInteger nextId = new AtomicInteger(1);

    private JobManager(Context context) {
        // The application context, used later for the battery and power queries.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call builds the manager; later calls return it and ignore their context.
     */
    public static JobManager create(Context context) {
        if (instance == null) {
            synchronized (JobManager.class) {
                if (instance == null) {
                    instance = new JobManager(context);
                }
            }
        }
        return instance;
    }

    /** The manager; create must have run before. */
    public static JobManager instance() {
        if (instance == null) {
            throw new IllegalStateException("JobManager.create() was not called");
        }
        return instance;
    }

    /** The manager, or null before create. */
    public static JobManager getInstance() {
        return instance;
    }

    public void addJobCreator(JobCreator creator) {
        creators.add(creator);
    }

    public void cancelAll() {
        for (Scheduled s : scheduled.values()) {
            // cancel(false) stops later runs but lets a run already in progress finish.
            s.future.cancel(false);
        }
        scheduled.clear();
    }

    public int cancelAllForTag(String tag) {
        int count = 0;
        Iterator<Scheduled> it = scheduled.values().iterator();
        while (it.hasNext()) {
            Scheduled s = it.next();
            // The builder rejects an empty or null tag, so getTag is never null here; a null
            // argument simply matches nothing.
            if (s.request.getTag().equals(tag)) {
                s.future.cancel(false);
                it.remove();
                count++;
            }
        }
        return count;
    }

    int schedule(final JobRequest request) {
        // With updateCurrent, earlier requests of the same tag are cancelled before the new one
        // gets its id.
        if (request.isUpdateCurrent()) {
            cancelAllForTag(request.getTag());
        }
        final int id = nextId.getAndIncrement();
        request.setJobId(id);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // A one-shot entry drops itself before running, so cancelling during its run
                // neither finds nor counts it.
                if (!request.isPeriodic()) {
                    scheduled.remove(id);
                }
                runJob(request);
            }
        };
        ScheduledFuture<?> future;
        if (request.isPeriodic()) {
            long interval = request.getIntervalMs();
            // The first run comes flexMs early and later runs follow every interval, e.g. interval
            // 60000 and flex 10000 run at 50000, 110000, 170000 ms.
            future = executor.scheduleAtFixedRate(run, interval - request.getFlexMs(), interval,
                    TimeUnit.MILLISECONDS);
        } else {
            // With no setExact call, exactMs is 0 and the job runs as soon as a thread is free.
            future = executor.schedule(run, request.getExactMs(), TimeUnit.MILLISECONDS);
        }
        scheduled.put(id, new Scheduled(request, future));
        return id;
    }

    private void runJob(JobRequest request) {
        // An unmet condition skips this run only; a periodic request tries again at its next
        // period.
        if (request.requiresCharging() && !isCharging()) {
            BlkLogUtil.i(TAG, "skip " + request.getTag() + ": not charging");
            return;
        }
        if (request.requiresDeviceIdle() && !isDeviceIdle()) {
            BlkLogUtil.i(TAG, "skip " + request.getTag() + ": device not idle");
            return;
        }
        Job job = null;
        // Creators are asked in the order they were added, and the first non-null Job wins.
        for (JobCreator creator : creators) {
            job = creator.create(request.getTag());
            if (job != null) {
                break;
            }
        }
        if (job == null) {
            BlkLogUtil.e(TAG, "no job for tag " + request.getTag());
            return;
        }
        try {
            Job.Result result = job.onRunJob(new Job.Params(request));
            BlkLogUtil.i(TAG, request.getTag() + " finished: " + result);
        } catch (RuntimeException e) {
            BlkLogUtil.e(TAG, request.getTag() + " failed", e);
        }
    }

    private boolean isCharging() {
        // A null receiver returns the sticky battery intent without registering anything; a
        // missing intent counts as not charging.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    private boolean isDeviceIdle() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isDeviceIdleMode();
    }

    private static final class Scheduled {

        final JobRequest request;

        final ScheduledFuture<?> future;

        Scheduled(JobRequest request, ScheduledFuture<?> future) {
            this.request = request;
            this.future = future;
        }
    }
}
