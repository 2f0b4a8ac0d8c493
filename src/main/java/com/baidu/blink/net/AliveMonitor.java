/*
 * Keeps a repeating liveness check going for the push connection. startMonitorProcess registers a
 * receiver for the WAKEUP_CHECK action and schedules a one-shot alarm six minutes out. When the
 * alarm fires, WakeupMonitorReceiver starts WakeupHeartService as a wakeful service with the same
 * action. That service either reconnects or calls postMonitorAlarm again, so the chain continues
 * only while the service re-arms it. The singleton keeps the receiver and the cached
 * PendingIntent, which stopMonitorProcess needs in order to unregister and cancel the same alarm.
 */
package com.baidu.blink.net;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.baidu.blink.application.BlinkApplication;
import com.baidu.blink.services.WakeupHeartService;
import com.baidu.blink.utils.BlkLogUtil;

public class AliveMonitor {
    private static AlarmManager mAlarmManager;
    private final static int INTERVAL_MONITOR_CHECK = 6 * 60 * 1000; //6min
    private volatile static AliveMonitor instance;
    private PendingIntent mMonitorIntent;
    private WakeupMonitorReceiver receiver = new WakeupMonitorReceiver();
    private final static String TAG = "AliveMonitor";
    private boolean enable = true;


    /**
     * Forwards each alarm broadcast to WakeupHeartService through startWakefulService, which holds
     * a wake lock until the service calls completeWakefulIntent.
     */
    public static class WakeupMonitorReceiver extends WakefulBroadcastReceiver {
        long lastSendTime = System.currentTimeMillis();

        @Override
        public void onReceive(Context context, Intent intent) {
            // Logs the seconds since the previous broadcast, about 360 for the six-minute
            // interval; the first gap is measured from when this receiver object was created.
            BlkLogUtil.i(TAG,
                    "alive check 时钟唤起... d=" + (System.currentTimeMillis()
                            - lastSendTime) / 1000
                            + ",action =" + intent.getAction());
            lastSendTime = System.currentTimeMillis();

            Intent wakeupEvent = new Intent(context, WakeupHeartService.class);
            wakeupEvent.setAction(intent.getAction());
            startWakefulService(context, wakeupEvent);
        }

    }

    /**
     * Only startMonitorProcess checks this flag; stopMonitorProcess runs either way.
     */
    public void setEnable(boolean enable){
        this.enable = enable;
    }

    private static AlarmManager getAlarmManager() {
        if (mAlarmManager == null) {
            mAlarmManager = (AlarmManager) BlinkApplication
                    .context
                    .getSystemService(Context.ALARM_SERVICE);
        }
        return mAlarmManager;
    }

    public static AliveMonitor getInstance() {
        if (instance == null) {
            synchronized (KeepAliveManager.class) {
                if (instance == null) {
                    instance = new AliveMonitor();
                }
            }
        }
        return instance;
    }

    private void cancelMonitor() {
        try {
            getAlarmManager().cancel(getMonitorIntent());
        } catch (Exception e) {
            BlkLogUtil.e(TAG, "cancel monitor failed", e);
        }
    }

    /**
     * Built once and reused, so the cancel in cancelMonitor matches the PendingIntent the alarm
     * was set with; FLAG_UPDATE_CURRENT keeps a single PendingIntent for request code 0 and this
     * action.
     */
    private PendingIntent getMonitorIntent() {
        if (mMonitorIntent == null) {
            Intent intent = new Intent("com.baidu.blink.i.intent.WAKEUP_CHECK");
            mMonitorIntent = PendingIntent.getBroadcast(
                    BlinkApplication.context,
                    0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return mMonitorIntent;
    }


    /**
     * unregisterReceiver throws if the receiver is not registered, for example when stop is called
     * before start; the exception is logged and ignored.
     */
    private void unregisterReceiver() {
        try {
            BlinkApplication.context.unregisterReceiver(receiver);
        } catch (Exception e) {
            BlkLogUtil.e(TAG, e.toString());
        }
    }

    /**
     * True for API level 19 and above.
     */
    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT > 18;
    }

    public void postMonitorAlarm() {
        // The trigger is 360000 ms after now on the elapsed-realtime clock, which keeps counting
        // in deep sleep, and the _WAKEUP type wakes the device to deliver it.
        long triggerTime = SystemClock.elapsedRealtime() + INTERVAL_MONITOR_CHECK;
        if (isKitKatOrLater()) {
            // 4.4 以上使用setExact
            getAlarmManager().setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, getMonitorIntent());
        } else {
            // Below API 19, set already fires at the requested time without batching.
            getAlarmManager().set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, getMonitorIntent());
        }

    }

    /**
     * Registration and the first alarm go together; with enable false, neither happens.
     */
    public void startMonitorProcess() {
        if(enable) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.baidu.blink.i.intent.WAKEUP_CHECK");
            BlinkApplication.context.registerReceiver(receiver, intentFilter);
            postMonitorAlarm();
        }

    }

    public void stopMonitorProcess() {
        unregisterReceiver();
        cancelMonitor();
    }

}
