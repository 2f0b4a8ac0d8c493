/*
 * Runs a sticky background service whose only work on each start command is to register two static
 * handlers with the UI event bus. The handlers react to app-status and tunnel-status messages by
 * updating the application's static status fields, rebinding, or restarting the network service
 * when the network is connected and the user hasn't logged out. Static helpers let other code
 * start and stop this service and check by class name whether it is running.
 */
package com.baidu.blink.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.baidu.blink.application.BlinkApplication;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.msg.ipc.BlkBusData;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.blink.net.NetManager;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.NetworkUtil;
import com.baidu.blink.utils.Utils;

public class MessageReceiverService extends Service {

    private static final String TAG = "MessageReceiverService";

    public static final String ACTION_START_CLIENT_SERVICE = BlinkApplication.getIntentFilterName() + ".intent" +
            ".START_CLIENT_SERVICE";

    /**
     * 通道状态变化的handler
     */
    public static Handler mTunnelStatusHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored. arg1 selects the tunnel state, and
            // states not listed here are only logged.
            if (msg.what == 196610) {
                BlkLogUtil.i(TAG, "Tunnel status == " + BlkBusData.BlkTunnelStatus.getName(msg.arg1));
                switch (msg.arg1) {
                    case 65537:
                        NetManager.getInstance().onTunnelOK();
                        break;
                    case 65538:
                        BlinkApplication.netReceiverStatus = 131080;
                        break;
                    case 65540:
                        BlinkApplication.appStatus = 131080;
                        BlinkApplication.netReceiverStatus = 131080;
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Like the tunnel handler, this one is created without a Looper, so both bind to the looper of
     * the thread that first loads this class.
     */
    public static Handler mAppStatusChangeHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The arg1 values 131083 and 131082 trigger recovery and never overwrite appStatus.
            // Any other value is stored as the new appStatus, which the recovery checks below then
            // read.
            if (msg.what == 196608) {
                BlkLogUtil.i(TAG, "AppStatus == " + BlkBusData.BlkAppStatus.getName(msg.arg1));
                //service断开连接
                if (msg.arg1 == 131083) {
                    // Rebinding happens whatever the network or login state. The restart then
                    // requires that appStatus is not 131073, the network is connected and the user
                    // hasn't logged out.
                    BlinkApplication.bind();
                    //有网络且用户未登出时,重新开启Service
                    if (!(BlinkApplication.appStatus == 131073) && NetworkUtil.isConnected(BlinkApplication.context) && !AccountUtil.getInstance().isNowUserLogout()) {
                        NetworkService.restartNetworkService("NTF_SERVICE_DISCONNECTED");
                    }

                } else if (msg.arg1 == 131082) {
                    if (!(BlinkApplication.appStatus == 131073) && NetworkUtil.isConnected(BlinkApplication.context) && !AccountUtil.getInstance().isNowUserLogout()) {
                        NetworkService.restartNetworkService("NTF_TUNEL_DISCONNECTED");
                    }
                } else {
                    BlinkApplication.appStatus = msg.arg1;
                }

            }
        }
    };

    /**
     * 判断终端服务是否处于运行状态
     */
    public static boolean isRunning() {
        return Utils.isServiceRunning(MessageReceiverService.class.getName());
    }

    /**
     * 尝试启动远程服务
     *
     */
    private void startRemote() {
        NetworkService.startNetworkService("Try to start remote service");
    }

    public static void startService(Context context, String from) {
        try {
            BlkLogUtil.i(TAG, "start Client Service from :" + from);
            Intent intent = new Intent();
            intent.setAction(ACTION_START_CLIENT_SERVICE);
            intent.setClass(context, MessageReceiverService.class);
            context.startService(intent);
        } catch (Exception e) {
            BlkLogUtil.e("MessageReceiverService.startService", "message receiver error", e);
        }
    }

    public static void stopService(Context context) {
        try {
            BlkLogUtil.i(TAG, "STOP Client Service");
            Intent intent = new Intent();
            intent.setClass(context, MessageReceiverService.class);
            context.stopService(intent);
        } catch (Exception e) {
            BlkLogUtil.e("MessageReceiverService.startService", "message receiver error", e);
        }
    }

    /**
     * Runs on every start command, not only the first, so register receives the same two handlers
     * each time the service is started.
     */
    public void bindSelf() {
        //绑定状态handler
        BlkUIEvent.getInstance().register(getApplicationContext(), mAppStatusChangeHandler);
        //绑定通道状态handler
        BlkUIEvent.getInstance().register(getApplicationContext(), mTunnelStatusHandler);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void onHandleCommand(Intent intent) {
        bindSelf();
    }

    /**
     * Both callbacks route to onHandleCommand. onStartCommand doesn't call super, so the default
     * forwarding to onStart can't register the handlers twice.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        onHandleCommand(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onHandleCommand(intent);
        // START_STICKY has the system recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which onHandleCommand ignores.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
