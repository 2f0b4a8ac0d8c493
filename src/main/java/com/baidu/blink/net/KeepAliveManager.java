/*
 * Coordinates heartbeat scheduling through the job library: a periodic wakeup job, one-shot wakeup
 * and timeout jobs, and a manual keep-alive sent through Tunnel. The static lastReceiveTime
 * records the last heartbeat activity. cancelTimeoutAlarm refreshes it, and checkAliveTaskRemote
 * compares it against a 3.5-minute limit to decide whether to send a manual keep-alive.
 * startKeepAlive cancels both job tags before scheduling the periodic job again.
 */
package com.baidu.blink.net;

import com.baidu.blink.application.HeartTimeOutJob;
import com.baidu.blink.application.WakeupHeartJob;
import com.baidu.blink.job.JobManager;
import com.baidu.blink.job.JobRequest;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.PreferenceUtil;

import java.util.concurrent.TimeUnit;

public class KeepAliveManager {

	private static final String TAG = "KeepAliveManager";
	private static volatile KeepAliveManager instance = null;
	/**
	 * 0 means there is no reference time yet; the next checkAliveTaskRemote only records the
	 * current time.
	 */
	private static long lastReceiveTime = 0;

	public static KeepAliveManager getInstance() {
		// Double-checked locking. Marking instance volatile makes the fully built object visible
		// to threads that skip the lock.
		if (instance == null) {
			synchronized (KeepAliveManager.class) {
				if (instance == null) {
					instance = new KeepAliveManager();
				}
			}
		}
		return instance;
	}

	private KeepAliveManager() {
	}

	/**
	 * 启动心跳观察者进程
	 */
	private void startWakeupProcess() {
		// The first period argument is 160,000 ms (160 s). The tag must match the one
		// stopWakeupProcess cancels.
		new JobRequest.Builder("wakeupheart_job_tag")
				.setPeriodic(160_000, TimeUnit.SECONDS.toMillis(30))
				.setRequiresCharging(false).setRequiresDeviceIdle(false)
				.setPersisted(true).setUpdateCurrent(true).build().schedule();

	}

	/**
	 * 取消超时闹钟
	 */
	public void cancelTimeoutAlarm() {
		BlkLogUtil.d(TAG, "cancel time out !");
		JobManager.instance().cancelAllForTag("hearttimeout_job_tag");
		// Also becomes the reference time for checkAliveTaskRemote, and resets HeartTimeOutJob's
		// count.
		lastReceiveTime = System.currentTimeMillis();
		HeartTimeOutJob.timeOutCount = 0;
	}

	/**
	 * 手动触发心跳进程
	 */
	public void checkAliveTaskRemote() {
		BlkLogUtil.i(TAG, "checkAliveTask=====");
		if(lastReceiveTime == 0){
			lastReceiveTime = System.currentTimeMillis();
		}else if(System.currentTimeMillis() - lastReceiveTime > 3.5*60*1000) {
			BlkLogUtil.i(TAG, "checkAliveTask time out start waker");
			lastReceiveTime = System.currentTimeMillis();
			// startManualKeepAlive sets lastReceiveTime back to 0, so the next check only records
			// the time.
			startManualKeepAlive();
		}
	}

	/**
	 * 开始KeepAlive进程
	 */
	public void startKeepAlive() {
		lastReceiveTime = 0;
		stopWakeupProcess();
		startWakeupProcess();
	}

	/**
	 * 开始手动心跳进程
	 */
	/**
	 * Schedules the next heartbeat, one keep-alive interval from now.
	 */
	public void postWakeupAlarm(String reason) {
		BlkLogUtil.d(TAG, "post wakeup alarm: " + reason);
		new JobRequest.Builder(WakeupHeartJob.TAG)
				.setExact(TimeUnit.SECONDS.toMillis(PreferenceUtil.getKeepAlive()))
				.setPersisted(false).setUpdateCurrent(true).build().schedule();
	}

	/**
	 * Schedules the heartbeat timeout check; a heartbeat answer cancels it (cancelTimeoutAlarm).
	 */
	public void postTimeoutAlarm(String reason) {
		BlkLogUtil.d(TAG, "post timeout alarm: " + reason);
		new JobRequest.Builder(HeartTimeOutJob.TAG)
				.setExact(TimeUnit.SECONDS.toMillis(PreferenceUtil.getKeepAliveTimeout()))
				.setPersisted(false).setUpdateCurrent(true).build().schedule();
	}

	/**
	 * Sends one keep-alive immediately through Tunnel without scheduling a job. Clearing
	 * lastReceiveTime makes the next checkAliveTaskRemote restart its timing.
	 */
	public void startManualKeepAlive() {
		lastReceiveTime = 0;
		BlkLogUtil.i(TAG, "======手动心跳任务执行=====");
		Tunnel.getInstance().sendKeepAlive();
	}

	/**
	 * 停止守护进程
	 */
	public void stopWakeupProcess() {
		// Cancels by literal tags. Jobs from postWakeupAlarm and postTimeoutAlarm use the job
		// classes' TAG constants and are cancelled here only when those equal these strings.
		JobManager.instance().cancelAllForTag("wakeupheart_job_tag");
		JobManager.instance().cancelAllForTag("hearttimeout_job_tag");
	}

}
