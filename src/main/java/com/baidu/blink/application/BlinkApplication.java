/*
 * Process-wide bootstrap that keeps static state for the messaging client: the context, status
 * codes, the saved user list and a main handler. initialize stores the context and runs onCreate
 * on the lazily created singleton. onCreate records the screen size, sets up preferences and
 * utilities and starts the local and remote services. Outside the ':remote' process it also
 * registers the connectivity and screen receivers and binds the remote session. Other classes read
 * the static context and handler, so initialize must run first.
 */
package com.baidu.blink.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Process;
import android.view.WindowManager;

import com.baidu.blink.msg.ipc.BlkClientBus;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.blink.receiver.ScreenEventReceiver;
import com.baidu.blink.receiver.SystemEventReceiver;
import com.baidu.blink.services.MessageReceiverService;
import com.baidu.blink.services.NetworkService;
import com.baidu.blink.services.RemoteSessionService;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.DensityUtil;
import com.baidu.blink.utils.PreferenceUtil;
import com.baidu.blink.utils.PreferencesUtil;
import com.baidu.blink.utils.Utils;

import java.util.List;

public class BlinkApplication {
    public static Context context;
    /**
     * Both status fields start at 131080, one of the five codes that checkAppStatus treats as
     * needing a network restart.
     */
    public static int appStatus = 131080;
    public static int netReceiverStatus = 131080;
    public static List<String> usernameList;
    /**
     * Handler() binds to the looper of the thread that loads the class, and onCreate later
     * replaces it. runOnUIThread and TimeoutManger post to whichever handler is current at the
     * time.
     */
    public static Handler handler = new Handler();
    private static BlinkApplication instance;
    private static final Object SYNCOBJECT = new Object();
    private static final String TAG = "BlinkApplication";
    private ScreenEventReceiver screenEventReceiver;
    private SystemEventReceiver systemEventReceiver;

    /**
     * The public constructor also overwrites the singleton, so any later new BlinkApplication()
     * replaces what getInstance returns.
     */
    public BlinkApplication() {
        instance = this;
    }

    public static void bind() {
        try {
            // Registers the two MessageReceiverService handlers with BlkUIEvent; an exception is
            // logged and swallowed, so the app keeps running without them.
            BlkUIEvent.getInstance().register(context, MessageReceiverService.mAppStatusChangeHandler);
            BlkUIEvent.getInstance().register(context, MessageReceiverService.mTunnelStatusHandler);
        } catch (Exception e) {
            BlkLogUtil.e("BlinkApplication.bind", "bind error", e);
        }
    }

    /**
     * Returns true when appStatus is one of five codes, and in that case also restarts the network
     * service as a side effect. For example, the initial value 131080 triggers a restart and
     * returns true. The method is synchronized on the class, so concurrent checks run one at a
     * time.
     */
    public static synchronized boolean checkAppStatus() {
        if (appStatus == 131078
                || appStatus == 131075
                || appStatus == 131083
                || appStatus == 131082
                || appStatus == 131080) {
            NetworkService.restartNetworkService("check app status restartNetwork");
        }
        return appStatus == 131078
                || appStatus == 131075
                || appStatus == 131083
                || appStatus == 131082
                || appStatus == 131080;

    }

    public static BlinkApplication getInstance() {
        synchronized (SYNCOBJECT) {
            if (instance == null) {
                instance = new BlinkApplication();
            }
            return instance;
        }
    }

    public static String getIntentFilterName() {
        return "bridge_nuomi";
    }

    public static void initialize(Context context) {
        BlinkApplication.context = context;
        // The context must be set before onCreate, because onCreate reads it at once to get system
        // services.
        getInstance().onCreate();
    }

    private void regScreenEventReciever() {
        if (screenEventReceiver == null) {
            screenEventReceiver = new ScreenEventReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(screenEventReceiver, filter);
    }

    public static void setContext(Context context) {
        BlinkApplication.context = context;
    }

    public static void startService() {
        try {
            MessageReceiverService.startService(context, "应用程序启动，启动Blink本地service");
            RemoteSessionService.startNetworkService("应用程序启动，启动Blink远端Session控制service");
        } catch (Exception e) {
            BlkLogUtil.e("BlinkApplication.startService", "startService error", e);
        }
    }

    /**
     * Finds this process's name by matching Process.myPid against the running app processes, and
     * returns null when no entry matches.
     */
    String getCurProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public Handler getHandler() {
        return handler;
    }

    public void onCreate() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DensityUtil.SCREEN_WIDTH = wm.getDefaultDisplay().getWidth();
        DensityUtil.SCREEN_HEIGHT = wm.getDefaultDisplay().getHeight();
        System.setProperty("java.net.preferIPv6Addresses", "false");
        PreferencesUtil.initPrefs(context);
        Utils.init(context);
        usernameList = PreferenceUtil.getSavedUserList();
        // Recreating the handler here binds it to the looper of the thread that calls initialize.
        handler = new Handler();

        // Services start in every process, before the process check below.
        startService(); // 启动应用程序时，启动Application中的服务
        String curProcessName = getCurProcessName(context);

        // A ':remote' process, or one whose name can't be found, stops here and gets no receivers
        // and no session binding.
        if (curProcessName == null || curProcessName.contains(":remote")) {
            return;
        }

        regNetReciever();
        regScreenEventReciever();

        BlkClientBus.getInstance().doBindRemoteSession(context);
    }

    public void regNetReciever() {
        if (systemEventReceiver == null) {
            systemEventReceiver = new SystemEventReceiver();
        }
        // One receiver handles boot completion, connectivity changes and Wi-Fi state changes.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BOOT_COMPLETED);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        context.registerReceiver(systemEventReceiver, intentFilter);
    }


    public void runOnUIThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Does nothing if regNetReciever never created a receiver.
     */
    public void unRegNetReciever() {
        if (systemEventReceiver != null) {
            context.unregisterReceiver(systemEventReceiver);
        }
    }
}
