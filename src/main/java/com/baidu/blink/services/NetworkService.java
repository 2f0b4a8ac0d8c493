/*
 * Runs the network side of the app as an Android service. Callers use the static helpers to send
 * intents carrying one of the action strings, and every start request goes through
 * onHandleCommand, which drops closely spaced commands and schedules onHandleIntent on
 * SingleThreadService. onHandleIntent switches on the action to open, reopen or close the shared
 * Tunnel singleton, and the open and restart actions first copy server settings into ConnectConfig
 * through tryLoadIp. A full restart is a stop intent followed 800 ms later by a restart intent. If
 * no start command arrives within a second of onCreate, the service sends itself a restart intent.
 */
package com.baidu.blink.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.application.BlinkApplication;
import com.baidu.blink.application.BlinkJobCreator;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.db.DbContenxt;
import com.baidu.blink.job.JobManager;
import com.baidu.blink.logic.LoginLogic;
import com.baidu.blink.model.Server;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.blink.msg.ipc.RemoteBus;
import com.baidu.blink.net.Tunnel;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.ConnectConfig;
import com.baidu.blink.utils.NetworkUtil;
import com.baidu.blink.utils.SingleThreadService;
import com.baidu.blink.utils.Utils;
import com.google.gson.Gson;

public class NetworkService extends Service {

    private static final String TAG = "NetworkService";

    public static final String KEY_URL = "com.baidu.blink.KEY_URL";

    /**
     * 启动网络服务
     */
    public static final String ACTION_START_NET_SERVICE = BlinkApplication.getIntentFilterName() + ".intent" +
            ".START_NET_SERVICE";

    /**
     * 停止网络服务
     */
    public static final String ACTION_STOP_NET_SERVICE = BlinkApplication.getIntentFilterName() + ".intent" +
            ".STOP_NET_SERVICE";

    /**
     * 重启网络服务
     */
    public static final String ACTION_RESTART_NET_SERVICE = BlinkApplication.getIntentFilterName() + ".intent" +
            ".RESTART_NET_SERVICE";

    /**
     * 启动socket，如未启动
     */
    public static final String ACTION_START_TUNNEL = BlinkApplication.getIntentFilterName() + ".intent.ACTION_START_TUNNEL";

    /**
     * 停止socket，如启动了
     */
    public static final String ACTION_STOP_TUNNEL = BlinkApplication.getIntentFilterName() + ".intent.ACTION_STOP_TUNNEL";

    /**
     * 停止后，并且尝试
     */
    public static final String ACTION_STOP_TUNNEL_TRY = BlinkApplication.getIntentFilterName() + "" +
            ".intent.ACTION_STOP_TUNNEL_TRY";

    /**
     * kill networkservice
     */
    public static final String ACTION_KILL_SERVICE = BlinkApplication.getIntentFilterName() + "" +
            ".intent.ACTION_KILL_SERVICE";

    /**
     * Static, so the static helpers and every instance share it; it posts the delayed restart
     * runnable, the idle-start task and the delayed process kill.
     */
    private static Handler handler = new Handler();
    /**
     * Posted one second after onCreate and removed by each onStartCommand, so its restart intent
     * goes out only when the service was created without a start command in that window, such as
     * when it is only bound.
     */
    private NoActionTask mNoActionTask = new NoActionTask();

    /**
     * 此服务是否在运行
     */
    public static boolean isRunning() {
        // Looks the service up by its fully qualified class name.
        return Utils.isServiceRunning(NetworkService.class.getName());
    }

    /**
     * kill掉此进程
     */
    public static void killItself() {
        // stopService does not deliver this intent to onStartCommand, so the kill action is never
        // dispatched by onHandleIntent on this path; the service simply stops, and onDestroy kills
        // the process.
        Intent intent = new Intent();
        intent.setAction(ACTION_KILL_SERVICE);
        intent.setClass(BlinkApplication.context,
                NetworkService.class);
        try {
            BlinkApplication.context.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Reached only from onHandleCommand, 100 ms after the command arrives, on the
     * SingleThreadService worker; each branch matches one action constant, and any other action
     * has no effect.
     */
    final void onHandleIntent(Intent intent) {
        // RemoteBus gets the application context before any branch posts events through it.
        RemoteBus.getInstance().setContext(getApplicationContext());

        BlkLogUtil.d("TunnelTest", "    [NetworkService onHandleIntent]" +  intent.getAction());
        if (intent != null){
            if (ACTION_START_NET_SERVICE.equals(intent.getAction())) {
                BlkLogUtil.w(TAG, "ACTION_START_NET_SERVICE");
            } else if (ACTION_STOP_NET_SERVICE.equals(intent.getAction())) {
                BlkLogUtil.w(TAG, "ACTION_STOP_NET_SERVICE");
                // Only the tunnel is closed; the service itself keeps running.
                Tunnel.getInstance().close("Get ACTION_STOP_NET_SERVICE", true);
            } else if (ACTION_START_TUNNEL.equals(intent.getAction())) {
                // Settings are loaded before the connectivity check, so ConnectConfig is refreshed
                // even when no network is available and the open is skipped.
                tryLoadIp(intent);
                if (!NetworkUtil.isConnected(BlinkApplication.context)) {
                    BlkLogUtil.w(TAG,
                            "no data network, ignore start service command");
                }
                else {
                    // Skips the open when a connection exists or is in progress, so a repeated
                    // start command does not call open again; the retry count is reset before each
                    // fresh open.
                    if (!Tunnel.getInstance().isConnected() && !Tunnel.getInstance().isConnecting()) {
                        Tunnel.getInstance().resetRetry();
                        Tunnel.getInstance().open();
                        BlkLogUtil.i(TAG, "ACTION_START_TUNNEL was called ");
                        BlkLogUtil.w(TAG, "***** Tunnel open ****!");
                        BlkLogUtil.d("TunnelTest", "    ***** Tunnel open ****!");
                    }
                    else {
                        BlkLogUtil.i(TAG, "ACTION_START_TUNNEL was called , but socket is already open.[IGNORE]");
                    }
                }
            } else if (ACTION_RESTART_NET_SERVICE.equals(intent.getAction())) {
                BlkLogUtil.i(TAG,
                        "Login Connecting ACTION_RESTART_NET_SERVICE handling intent:" + System.currentTimeMillis()
                );
                tryLoadIp(intent);
                // Both event codes are posted before the network check, so they go out even when
                // the reopen is skipped.
                RemoteBus.getInstance().post(196610,
                        65543);
                RemoteBus.getInstance().post(196608,
                        131073);
                if (!NetworkUtil.isConnected(this)) {
                    BlkLogUtil.w(TAG,
                            "no data network, ignore start service command");
                }
                else {
                    // Unlike the start action, no tunnel state is checked here: once the network
                    // is up, the retry count is reset and reOpen is always called.
                    Tunnel.getInstance().resetRetry();
                    Tunnel.getInstance().reOpen("Get ACTION_RESTART_NET_SERVICE");
                    BlkLogUtil.w(TAG, "Socket reopen !");
                }
            } else if (ACTION_STOP_TUNNEL.equals(intent.getAction())) {
                Tunnel.getInstance().close("Get ACTION_STOP_TUNNEL", true);
                // After the close, an event code is posted through RemoteBus.
                RemoteBus.getInstance().post(196610, 65538);
            } else if (ACTION_STOP_TUNNEL_TRY.equals(intent.getAction())) {
                // This action reopens the tunnel rather than only stopping it, with no network
                // check and no retry reset.
                Tunnel.getInstance().reOpen("external");
            } else if (ACTION_KILL_SERVICE.equals(intent.getAction())) {
                stopSelf();
                BlkLogUtil.d("NetworkService", "kill Networkservice ");
                // stopSelf runs first and the process is killed one second later on the shared
                // handler; onDestroy also kills the process when it runs.
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                Process.killProcess(Process.myPid());
                            }
                        },
                        1000);
            }
        }

    }

    /**
     * Only sends the start-tunnel intent; whether a tunnel opens is decided later in
     * onHandleIntent from network and tunnel state. The from value is used only for logging.
     */
    public static void openTunnel(String from) {
        BlkLogUtil.i(TAG, "open Tunnel from :" + from);
        Intent intent = new Intent();
        intent.setAction(ACTION_START_TUNNEL);
        intent.setClass(BlinkApplication.context,
                NetworkService.class);
        BlinkApplication.context.startService(intent);
    }

    public static void restartNetworkService(String from){
        // Does nothing until BlinkControler reports it is initialised.
        if (!BlinkControler.getInstance().isInit()) {
            return;
        }
        BlkLogUtil.d(TAG, "restart Network Service from :" + from);
        LoginLogic.getInstance().startSocketTimeOutMonitor();
        Intent intent = new Intent();
        intent.setAction(ACTION_STOP_NET_SERVICE);
        intent.setClass(BlinkApplication.context,
                NetworkService.class);
        // The stop intent closes the tunnel first, and the restart intent follows 800 ms later.
        // Because onHandleCommand drops commands that arrive within 500 ms of the previous one,
        // this gap keeps the restart from being discarded: stop at 0 ms, restart at 800 ms, and
        // 800 > 500.
        BlinkApplication.context.startService(intent);
        BlkUIEvent.getInstance().notifications(
                -16777201);

        BlkLogUtil.i(TAG, "Login Connecting restartNetworkService:" + System.currentTimeMillis());
        handler.postDelayed(
                new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction(ACTION_RESTART_NET_SERVICE);
                        // A non-empty config string from the current user is attached as KEY_URL
                        // for tryLoadIp; without it, tryLoadIp falls back to the last stored user.
                        User nowUser = AccountUtil.getInstance().getNowUser();
                        if (nowUser != null) {
                            String configStr = nowUser.getConfigString();
                            if (!TextUtils.isEmpty(configStr)) {
                                intent.putExtra(KEY_URL, configStr);
                            }
                        }
                        try {
                            intent.setClass(BlinkApplication.context,
                                    NetworkService.class);
                            // The address is read only for the log line below.
                            String ip = ConnectConfig.getInstance().getServerAddress();
                            BlinkApplication.context.startService(intent);
                            BlkLogUtil.i(TAG, "send start service intent " + ip);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                800);
    }

    public static void startNetworkService(String from) {
        BlkLogUtil.d(TAG, "start Network Service from :" + from);
        Intent intent = new Intent();
        // In onHandleIntent the start action only logs; sending it starts the service if needed,
        // and onStartCommand then cancels the idle restart task.
        intent.setAction(ACTION_START_NET_SERVICE);
        User nowUser = AccountUtil.getInstance().getNowUser();
        if (nowUser != null) {
            String configStr = nowUser.getConfigString();
            if (!TextUtils.isEmpty(configStr)) {
                intent.putExtra(KEY_URL, configStr);
            }
        }
        intent.setClass(BlinkApplication.context,
                NetworkService.class);
        try {
            BlinkApplication.context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopNetworkService(String from) {
        BlkLogUtil.d(TAG, "stop Network Service from :" + from);
        Intent intent = new Intent();
        intent.setAction(ACTION_STOP_NET_SERVICE);
        intent.setClass(BlinkApplication.context,
                NetworkService.class);
        try {
            // Sent with startService rather than stopService so that it reaches onHandleIntent and
            // closes the tunnel while the service stays alive.
            BlinkApplication.context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopTunnel(String from) {
        BlkLogUtil.d(TAG, "stop Tunnel from :" + from);
        BlkLogUtil.d("TunnelTest", "    ***** Tunnel open ****!");
        Intent intent = new Intent();
        // Closes the tunnel like the stop-service action, and also posts an event through
        // RemoteBus.
        intent.setAction(ACTION_STOP_TUNNEL);
        intent.setClass(BlinkApplication.context,
                NetworkService.class);
        try {
            BlinkApplication.context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载保存的ip
     */
    private void tryLoadIp(Intent intent) {
        // A JSON Server in KEY_URL takes priority and is parsed with Gson. Without it, the last
        // stored user's config is written instead. With neither, only an error is logged and
        // ConnectConfig is left unchanged.
        Server server = null;
        BlkLogUtil.i(TAG, "remote process load ip");

        if (intent != null) {
            String json = intent.getStringExtra(KEY_URL);
            if (json != null) {
                server = new Gson().fromJson(json, Server.class);
            }
            BlkLogUtil.i(TAG, "remote recieve json: " + json);
        }

        if (server != null) {
            server.write(ConnectConfig.getInstance());
        } else {
            User u = AccountUtil.getInstance().getLastUser();
            if (u != null) {
                u.getConfig().write(ConnectConfig.getInstance());
            } else {
                BlkLogUtil.e(TAG, "load ip erro: no user local");
            }
        }
    }

    /**
     * Time of the last command seen by onHandleCommand, whether it was run or dropped; it starts
     * at zero, so the first command always passes the 500 ms check.
     */
    private long lastTime;

    @Override
    public void onCreate() {
        super.onCreate();
        // Points DbContenxt at this service for database access in this process.
        DbContenxt.dbContext = this;
        // Names the thread that runs onCreate.
        Thread.currentThread().setName("remote");

        handler.postDelayed(mNoActionTask, 1000);
        // Creates the JobManager once per process and registers BlinkJobCreator with it.
        if (JobManager.getInstance() == null) {
            JobManager.create(this).addJobCreator(new BlinkJobCreator());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding hands out the RemoteBus binder rather than a binder of this service.
        return RemoteBus.getInstance().getBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BlkLogUtil.i(TAG, "************************");
        BlkLogUtil.i(TAG, "onDestroy");
        BlkLogUtil.i(TAG, "************************");
        // Ends the whole process after the service is destroyed, so any stop of this service also
        // stops its process.
        Process.killProcess(Process.myPid());
    }

    public void onHandleCommand(final Intent intent) {
        BlkLogUtil.d("NetworkService", "onHandleCommand");

        // Commands arriving within 500ms of the previous one are dropped
        if ((System.currentTimeMillis() - lastTime) > 500) {
            // An accepted command runs 100 ms later on SingleThreadService; a Throwable is logged
            // there rather than escaping from the worker.
            SingleThreadService.schedule(new Runnable() {

                                             @Override
                                             public void run() {
                                                 try {
                                                     onHandleIntent(intent);
                                                 } catch (Throwable t) {
                                                     BlkLogUtil.e(TAG, "onHandleCommand error", t);
                                                 }

                                             }
                                         }
                    , 100);
        }
        // Updated even for dropped commands. For commands at 0, 300 and 900 ms, the first runs,
        // the second is dropped (300 ≤ 500), and the third runs because 600 ms have passed since
        // the second.
        lastTime = System.currentTimeMillis();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Older start path; it goes through the same throttle, but it does not cancel the idle
        // task.
        onHandleCommand(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onHandleCommand(intent);
        // Any start command cancels the pending idle restart.
        handler.removeCallbacks(mNoActionTask);
        // The system will not recreate the service on its own after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        BlkLogUtil.i(TAG, "************************");
        BlkLogUtil.i(TAG, "Unbind");
        BlkLogUtil.i(TAG, "************************");

        return super.onUnbind(intent);
    }

    /**
     * Sends this service a restart intent, carrying the current user's config string when it is
     * non-empty, in the same way as the delayed step of restartNetworkService.
     */
    private class NoActionTask implements Runnable {

        @Override
        public void run() {
            Intent intent = new Intent();
            intent.setAction(ACTION_RESTART_NET_SERVICE);
            User nowUser = AccountUtil.getInstance().getNowUser();
            if (nowUser != null) {
                String configStr = nowUser.getConfigString();
                if (!TextUtils.isEmpty(configStr)) {
                    intent.putExtra(KEY_URL, configStr);
                }
            }
            intent.setClass(BlinkApplication.context,
                    NetworkService.class);
            try {
                BlinkApplication.context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
