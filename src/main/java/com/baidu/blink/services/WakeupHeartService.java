/*
 * Runs on the IntentService worker thread, handling one wakeup intent at a time. WAKEUP_EVENT
 * re-arms the keep-alive alarms and sends a heartbeat. WAKEUP_TIMEOUT and a failed WAKEUP_CHECK
 * trigger a reconnect, while a passing WAKEUP_CHECK re-arms the AliveMonitor alarm. lastSendTime
 * is static and shared by the event and timeout branches to measure the gap between them. Each
 * intent ends with completeWakefulIntent, which releases the wake lock when the intent came from
 * startWakefulService.
 */
package com.baidu.blink.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.baidu.blink.application.BlinkApplication;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.msg.ipc.RemoteBus;
import com.baidu.blink.net.AliveMonitor;
import com.baidu.blink.net.KeepAliveManager;
import com.baidu.blink.net.Tunnel;
import com.baidu.blink.utils.BlkLogUtil;

/**
 * push保活时使用
 */
public class WakeupHeartService extends IntentService {

    private final static String TAG = WakeupHeartService.class.getSimpleName();
    private static final long INTERVAL_WAIT = 30 * 1000L;
    static long lastSendTime = SystemClock.elapsedRealtime();

    public WakeupHeartService() {
        super("WakeupHeartService");
    }

    /**
     * Blocks the worker thread for 30 seconds after asking Tunnel to reopen, so the wake lock is
     * still held while the reconnect runs and any queued intents wait behind it.
     */
    private void reConnect() {
        RemoteBus.getInstance().post(196610, 65543);
        RemoteBus.getInstance().post(196608, 131073);
        Tunnel.getInstance().resetRetry();
        Tunnel.getInstance().reOpen("Get ACTION_RESTART_NET_SERVICE");
        try {
            Thread.sleep(INTERVAL_WAIT);//等待进行重连
        } catch (InterruptedException e) {
            BlkLogUtil.i(TAG, e.toString());
        }

        BlkLogUtil.i(TAG, "ACTION_WAKEUP_TIMEOUT finished... wakelock release");

    }

    /**
     * 启动服务
     *
     * @param isContinue 是否下一次保活是继续
     */
    public static void startService(String action, boolean isContinue) {

        // Only the WAKEUP_CHECK branch reads IS_CONTINUE; an intent started this way carries no
        // wake lock.
        Intent intent = new Intent(BlinkApplication.context, WakeupHeartService.class);
        intent.putExtra("IS_CONTINUE", isContinue);
        intent.setAction(action);
        BlinkApplication.context.startService(intent);
    }

    /**
     * 停止服务
     */
    public static void stopService() {
        Intent intent = new Intent(BlinkApplication.context, WakeupHeartService.class);
        BlinkApplication.context.stopService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        BlkLogUtil.d("TunnelTest", "    [keep alive]!" + intent.getAction());

        if ("com.baidu.blink.intent.WAKEUP_EVENT".equals(intent.getAction())) {
            int d = (int) ((SystemClock.elapsedRealtime() - lastSendTime) / 1000);
            lastSendTime = SystemClock.elapsedRealtime();
            // Both the next wakeup alarm and the timeout alarm are re-armed before the heartbeat
            // goes out.
            KeepAliveManager.getInstance().postWakeupAlarm("send heart continue");
            KeepAliveManager.getInstance().postTimeoutAlarm("send keepAlive check timeout");
            BlkLogUtil.i(TAG, "send headt beat keep alive");
            Tunnel.getInstance().sendKeepAlive();
        }

        if ("com.baidu.blink.intent.WAKEUP_TIMEOUT".equals(intent.getAction())) {
            long d = SystemClock.elapsedRealtime() - lastSendTime;
            lastSendTime = SystemClock.elapsedRealtime();
            BlkLogUtil.e(TAG, "wakeup 心跳超时！尝试重连  d=" + d);
            reConnect();
        }

        if ("com.baidu.blink.i.intent.WAKEUP_CHECK".equals(intent.getAction())) {
            // Defaults to true, which is what intents from AliveMonitor's receiver get, since that
            // receiver sets no extra.
            boolean isContinue = intent.getBooleanExtra("IS_CONTINUE", true);

            // Reconnects only when the user is neither logged in nor logged out; this path does
            // not re-arm the monitor alarm.
            if (!RemoteBus.getInstance().isLogin() && !AccountUtil.getInstance().isNowUserLogout()) {
                reConnect();

            } else if (isContinue) {

                AliveMonitor.getInstance().postMonitorAlarm();
            }
        }


        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

}
