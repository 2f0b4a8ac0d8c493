/*
 * Background job that forces the network tunnel to reconnect every time it runs, then holds the
 * worker thread for thirty seconds before reporting success. Unlike HeartTimeOutJob, it keeps no
 * timeout count and reconnects on each run.
 */
package com.baidu.blink.application;

import android.support.annotation.NonNull;

import com.baidu.blink.job.Job;
import com.baidu.blink.msg.ipc.RemoteBus;
import com.baidu.blink.net.Tunnel;
import com.baidu.blink.utils.BlkLogUtil;

public class AliveMonitorJob extends Job {

    public static final String TAG = "alivemonitor_job_tag";

    private static final long INTERVAL_WAIT = 30000;  //timeout 睡眠30秒

    /**
     * 重连
     */
    private void reConnect() {
        RemoteBus.getInstance().post(196610, 65543);
        RemoteBus.getInstance().post(196608, 131073);
        Tunnel.getInstance().resetRetry();
        Tunnel.getInstance().reOpen("Get ACTION_RESTART_NET_SERVICE");
        try {
            // 重连后保持等待一定时间
            Thread.sleep(INTERVAL_WAIT);
        } catch (InterruptedException e) {
            BlkLogUtil.i(TAG, e.toString());
        }
        BlkLogUtil.i(TAG, "ACTION_WAKEUP_TIMEOUT finished... wakelock release");
    }

    @NonNull
    @Override
    protected Result onRunJob(Params params) {
        try {
            reConnect();
        } catch (Exception e) {
            e.printStackTrace();
            return Result.FAILURE;
        }
        return Result.SUCCESS;
    }
}
