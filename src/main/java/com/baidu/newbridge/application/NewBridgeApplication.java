/*
 * Sets up app-wide services when the process starts: logging, the IM client, the activity stack,
 * sound or vibration, the IM notification listener and the map SDK. onCreate stores the
 * application in the static context field before initComponents runs, so code reached during setup
 * can read it. Inside initComponents, logging is configured first. The IM client is then
 * registered with a default BridgeConfig before its instance is initialised with this context.
 */
package com.baidu.newbridge.application;

import android.app.Application;
import android.content.Context;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.newbridge.activity.SplashActivity;
import com.baidu.newbridge.open.BridgeConfig;
import com.baidu.newbridge.open.BridgeIMClient;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.SoundManager;

public class NewBridgeApplication extends Application{

    static final String TAG = NewBridgeApplication.class.getSimpleName();
    private static final Object lock = new Object();
    public static Context context = null;

    private void initComponents(){
        //初始化Log
        initLogs();

        //初始化IM
        BridgeIMClient.registContext(this, new BridgeConfig.Builder().build());
        BridgeIMClient.getInstance().initContext(this);

        //初始化ActivityStack
        initActivityStack();

        //初始化Sound和Viberator
        SoundManager.getInstance().enableSoundOrVib();

        //注册消息到达广播
        registerImListener();

        // Hands the IM client this application's package name.
        BridgeIMClient.getInstance().setClientPkgName(getPackageName());

    }

    private void initLogs(){
        BlinkControler.getInstance().enableLog();

        BlkLogUtil.enableLog();
        BlkLogUtil.setLogcatLevel(2);
        BlkLogUtil.setFileLogLevel(2);

        LogUtil.setLogcatLevel(2);
        LogUtil.setFileLogLevel(2);
    }

    private void initActivityStack(){
        // Sets the stack manager's mode and makes SplashActivity its launch activity.
        ActivityStackManager.getInstance().setMode(0);
        ActivityStackManager.getInstance().setLaunchActivity(SplashActivity.class);
    }

    /**
     * 接收消息通知
     */
    public void registerImListener(){
        // The listener is built with a reference to this application and receives IM message
        // notifications.
        BridgeIMClient.getInstance().registerNotifyListener(new IMNotifyListener(NewBridgeApplication.this));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;
        initComponents();
        // The map SDK is initialised last, after all other components.
        SDKInitializer.initialize(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
