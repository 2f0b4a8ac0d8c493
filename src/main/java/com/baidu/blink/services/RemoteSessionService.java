/*
 * Exposes a RemoteSession binder through which other processes query login and tunnel state and
 * drive keep-alive and job scheduling inside this service's process. Each binder call forwards to
 * a singleton: RemoteBus for login, Tunnel for socket state, KeepAliveManager for the keep-alive
 * steps, and JobRequest or JobManager for jobs. The static helpers start and stop the service
 * through the application context.
 */
package com.baidu.blink.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.baidu.blink.application.BlinkApplication;
import com.baidu.blink.job.JobManager;
import com.baidu.blink.job.JobRequest;
import com.baidu.blink.msg.aidl.RemoteSession;
import com.baidu.blink.msg.ipc.RemoteBus;
import com.baidu.blink.net.KeepAliveManager;
import com.baidu.blink.net.Tunnel;
import com.baidu.blink.utils.BlkLogUtil;

public class RemoteSessionService extends Service {
    public static final String TAG = "RemoteSessionService";

    /**
     * startMonitorProcess uses this value divided by 150, so 30000 / 150 = 200 is passed to
     * setExact.
     */
    private static final long INTERVAL_WAIT = 30000;

    RemoteSession.Stub mBinder = new RemoteSession.Stub() {
        @Override
        public int getLoginStatus() throws RemoteException {
            return 0;
        }

        @Override
        public boolean isUserLogin() throws RemoteException {
            return RemoteBus.getInstance().isLogin();
        }

        @Override
        public boolean isSocketOn() throws RemoteException {
            // Reports true while a connection exists and also while one is still being set up.
            return Tunnel.getInstance().isConnected() || Tunnel.getInstance().isConnecting();
        }

        @Override
        public void startMonitorProcess() throws RemoteException {
            BlkLogUtil.i(TAG, "RemoteSessionService======startMonitorProcess=====");
            // Builds a job under the tag alivemonitor_job_tag with an exact value of 200, marks it
            // persisted and update-current, and schedules it at once.
            new JobRequest.Builder("alivemonitor_job_tag")
                    .setExact(INTERVAL_WAIT / 150)
                    .setPersisted(true)
                    .setUpdateCurrent(true)
                    .build()
                    .schedule();
        }

        @Override
        public void startKeepAlive() throws RemoteException {
            BlkLogUtil.i(TAG, "RemoteSessionService======startKeepAlive=====");
            KeepAliveManager.getInstance().startKeepAlive();
        }

        @Override
        public void stopWakeupProcess() throws RemoteException {
            BlkLogUtil.i(TAG, "RemoteSessionService======stopWakeupProcess=====");
            KeepAliveManager.getInstance().stopWakeupProcess();
        }

        @Override
        public void checkAliveTask() throws RemoteException {
            BlkLogUtil.i(TAG, "RemoteSessionService======checkAliveTask=====");
            KeepAliveManager.getInstance().checkAliveTaskRemote();
        }

        @Override
        public void cancelTimeoutAlarm() throws RemoteException {
            BlkLogUtil.i(TAG, "RemoteSessionService======cancelTimeoutAlarm=====");
            KeepAliveManager.getInstance().cancelTimeoutAlarm();
        }

        @Override
        public void stopAllJob() throws RemoteException {
            BlkLogUtil.i(TAG, "RemoteSessionService======stopAllJob=====");
            // Cancels every job known to JobManager, including any monitor job scheduled above.
            JobManager.instance().cancelAll();
        }
    };

    public RemoteSessionService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Starts RemoteSessionService itself rather than NetworkService; a failure is logged instead
     * of thrown.
     */
    public static void startNetworkService(String from) {
        try {
            Intent intent = new Intent();
            intent.setClass(BlinkApplication.context,
                    RemoteSessionService.class);
            BlinkApplication.context.startService(intent);
        } catch (Exception e) {
            BlkLogUtil.e(TAG + ".startNetworkService", "start network service error", e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    public static void stopService(Context context) {
        try {
            Intent intent = new Intent();
            // Stops through the application context; exceptions are printed rather than thrown.
            intent.setClass(BlinkApplication.context,
                    RemoteSessionService.class);
            BlinkApplication.context.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
