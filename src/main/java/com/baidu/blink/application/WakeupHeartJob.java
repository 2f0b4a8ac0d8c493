/*
 * Periodic heartbeat job: sends a keep-alive, then replaces any pending HeartTimeOutJob with a
 * fresh, non-persisted one set to run exactly 30 * 1000 = 30000 ms later.
 */
package com.baidu.blink.application;

import android.support.annotation.NonNull;

import com.baidu.blink.job.Job;
import com.baidu.blink.job.JobManager;
import com.baidu.blink.job.JobRequest;
import com.baidu.blink.net.Tunnel;
import com.baidu.blink.utils.BlkLogUtil;

public class WakeupHeartJob extends Job {

    public static final String TAG = "wakeupheart_job_tag";

    @NonNull
    @Override
    protected Result onRunJob(Params params) {
        try {
            BlkLogUtil.i(TAG, "======定时心跳任务执行=====");
            Tunnel.getInstance().sendKeepAlive();

            // 取消之前的心跳超时任务
            JobManager.instance().cancelAllForTag(HeartTimeOutJob.TAG);

            // Because the cancel runs first, each keep-alive restarts the thirty-second window
            // instead of stacking extra timeout checks.
            new JobRequest.Builder(HeartTimeOutJob.TAG).setExact(30 * 1000).setPersisted(false).setUpdateCurrent(true).build().schedule();

        } catch (Exception e) {
            e.printStackTrace();
            return Result.FAILURE;
        }
        return Result.SUCCESS;
    }
}
