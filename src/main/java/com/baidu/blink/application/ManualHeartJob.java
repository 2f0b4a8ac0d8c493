/*
 * Job that sends one keep-alive through the tunnel on demand and returns FAILURE if sending
 * throws; unlike WakeupHeartJob, it schedules no timeout check afterward.
 */
package com.baidu.blink.application;

import android.support.annotation.NonNull;

import com.baidu.blink.job.Job;
import com.baidu.blink.net.Tunnel;
import com.baidu.blink.utils.BlkLogUtil;

public class ManualHeartJob extends Job {

    public static final String TAG = "manualheart_job_tag";

    @NonNull
    @Override
    protected Result onRunJob(Params params) {
        try {
            BlkLogUtil.i(TAG, "======手动心跳任务执行=====");
            Tunnel.getInstance().sendKeepAlive();
        } catch (Exception e) {
            e.printStackTrace();
            return Result.FAILURE;
        }
        return Result.SUCCESS;
    }
}
