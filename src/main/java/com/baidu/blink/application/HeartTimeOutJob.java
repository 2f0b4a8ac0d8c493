/*
 * Job that WakeupHeartJob schedules thirty seconds after each keep-alive, cancelling any pending
 * one first. It counts its runs in a static counter and reconnects the tunnel only on every second
 * run, the same way AliveMonitorJob does, then blocks for thirty seconds.
 */
package com.baidu.blink.application;

import android.support.annotation.NonNull;

import com.baidu.blink.job.Job;
import com.baidu.blink.msg.ipc.RemoteBus;
import com.baidu.blink.net.Tunnel;
import com.baidu.blink.utils.BlkLogUtil;

public class HeartTimeOutJob extends Job {

    public static final String TAG = "hearttimeout_job_tag";

    private static final long INTERVAL_WAIT = 30000;  //timeout 睡眠30秒

    /**
     * The counter is static, so the count survives between job instances. For example, run one
     * leaves 1; run two reaches 2, reconnects and resets it to 0.
     */
    public static int timeOutCount = 0;

    /**
     * 重连
     */
    private void reConnect() {

        timeOutCount++;

        if (timeOutCount >= 2) {
            // 当超时2次之后进行重连
            timeOutCount = 0;

            RemoteBus.getInstance().post(196610, 65543);
            RemoteBus.getInstance().post(196608, 131073);
            Tunnel.getInstance().resetRetry();
            Tunnel.getInstance().reOpen("Get ACTION_RESTART_NET_SERVICE");
            // The sleep blocks the job thread for 30 seconds; an interrupt is only logged and the
            // run still ends in SUCCESS.
            try {
                // 重连后保持等待一定时间
                Thread.sleep(INTERVAL_WAIT);
            } catch (InterruptedException e) {
                BlkLogUtil.i(TAG, e.toString());
            }
            BlkLogUtil.i(TAG, "ACTION_WAKEUP_TIMEOUT finished... wakelock release");
        }
    }

    @NonNull
    @Override
    protected Result onRunJob(Params params) {
        try {
            BlkLogUtil.i(TAG, "======发送心跳超时,检查重连=====");
            reConnect();
        } catch (Exception e) {
            e.printStackTrace();
            return Result.FAILURE;
        }
        return Result.SUCCESS;
    }
}
