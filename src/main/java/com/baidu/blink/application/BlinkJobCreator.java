/*
 * Maps a job tag to a new instance of the matching heartbeat or reconnect job, and returns null
 * for any tag it does not recognise.
 */
package com.baidu.blink.application;

import com.baidu.blink.job.Job;
import com.baidu.blink.job.JobCreator;

public class BlinkJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        if (WakeupHeartJob.TAG.equals(tag)) {
            return new WakeupHeartJob();
        } else if (HeartTimeOutJob.TAG.equals(tag)) {
            return new HeartTimeOutJob();

        } else if (ManualHeartJob.TAG.equals(tag)) {
            return new ManualHeartJob();
        } else if (AliveMonitorJob.TAG.equals(tag)) {
            return new AliveMonitorJob();
        }


        return null;
    }
}
