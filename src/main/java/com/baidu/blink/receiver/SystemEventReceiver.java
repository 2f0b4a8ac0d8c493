/*
 * Handles Wi-Fi state, connectivity, boot and package broadcasts by updating the application's
 * network status, restarting the network service, or scheduling notifications. checkAndNotify is
 * the shared step: with a network it cancels any pending offline task and posts the availability
 * task after 500 ms, and otherwise it may post the offline task after 20 seconds. Enabling Wi-Fi
 * starts a chain of RetryTask runs that repeats the check until one run sees a network or the
 * count limit is reached. The handler, the offline task and the retry counters are static and
 * shared by all instances.
 */
package com.baidu.blink.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.application.BlinkApplication;
import com.baidu.blink.db.UsersDBUtil;
import com.baidu.blink.logic.LoginLogic;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.ipc.BlkClientBus;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.blink.services.NetworkService;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.DeviceInfo;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 系统广播接收器
 * 1:当wifi或网络状态改变时,收到广播,会向UI报错,并重启Service,以在网络重新连接时,及时登陆
 */
public class SystemEventReceiver extends BroadcastReceiver {

    private static final String TAG = "SystemEventReceiver";
    /**
     * Milliseconds before the offline task runs; a later check that finds a network removes it
     * first.
     */
    private static final long MAX_SILENCE_DURATION = 20000;

    private static final Lock SLOCK = new ReentrantLock(true);

    private static long globalTag = 0;

    /**
     * Both are reset when Wi-Fi is enabled. retry turns false once a check sees a network, and
     * onPostExecute reads both values to decide whether the chain continues.
     */
    private static int retryCount = 0;
    private static boolean retry = true;

    /**
     * The Handler uses the main looper and, like the offline task, is shared by all receiver
     * instances, so removeCallbacks cancels an offline task posted by an earlier instance.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static NetOffTask mNetOffTask = new NetOffTask();
    private NetAvailabeTask mNetAvailabeTask = new NetAvailabeTask();

    /**
     * Each RetryTask checks the network on a worker thread and then sleeps 1500 ms; its
     * onPostExecute may call check again, which forms the retry chain.
     */
    private void check(final Context context) {
        RetryTask task = new RetryTask(context);
        task.execute(1500l);
    }

    /**
     * 网络可用(不管是Mobile还是WIFI)的通知
     *
     */
    private class NetAvailabeTask implements Runnable {
        public long localTag;

        /**
         * If there is a last user, the controller is initialised and the remote socket is off,
         * this restarts the network service for that user when it was logged in or a login user is
         * still held. Without a last user, nothing happens.
         */
        @Override
        public void run() {
            BlkLogUtil.d(TAG, "通知UI网络到达");
            BlinkApplication.netReceiverStatus = 131077;
            User user = UsersDBUtil.getInstance().getLastUser();
            if (user != null) {
                if (BlinkControler.getInstance().isInit() && !BlkClientBus.getInstance().isRemoteSocketOn()) {
                    BlkLogUtil.i(TAG, "尝试自动登录");
                    if (user.isLogin == 1 || LoginLogic.getInstance().hasLoginUser()) {//上次是登录状态 或者 预先停止网络后还有用户登录信息时,重启
                        LoginLogic.getInstance().needToLoginUser = user;
                        executeStart("开启网络！");
                        BlkUIEvent.getInstance().notifications(-16777200);
                    }
                } else {
                    BlkLogUtil.i(TAG, "忽略开启网络！" + user);
                }
            }
        }

    }

    /**
     * 网络不可用的通知(包括Mobile和WIFI)
     *
     */
    private static class NetOffTask implements Runnable {

        /**
         * Marks the network as down, stops the tunnel and notifies the UI, unless a check that
         * finds a network removes this task within the delay.
         */
        @Override
        public void run() {
            BlkLogUtil.i(TAG, "通知UI显示掉线");
            BlinkApplication.netReceiverStatus = 131080;
            NetworkService.stopTunnel(TAG+"无网络");
            BlkUIEvent.getInstance().notifications(-16777205);
        }
    }

    /**
     * 检查当前网络状态
     *
     * @param context
     * @param off     是否无网络就通知
     */
    private void checkAndNotify(Context context, boolean off) {
        BlkLogUtil.i(TAG, DeviceInfo.getInstance().isNetworkAvaible(context) ? "有网" : "无网");
        if (DeviceInfo.getInstance().isNetworkAvaible(context)) {
            //有网络则去掉无网络的任务
            handler.removeCallbacks(mNetOffTask);
            // The offline task is cancelled before the availability task is posted, so a short
            // drop followed by reconnection never reaches the UI. Clearing retry ends the
            // RetryTask chain at its next onPostExecute.
            handler.postDelayed(mNetAvailabeTask, 500);
            retry = false;
        } else {
            /**
             * 发送延迟通知UI断线的任务
             */
            if (off) {
                // Retry checks pass off as false, so only broadcasts schedule the offline task.
                handler.postDelayed(mNetOffTask, MAX_SILENCE_DURATION);
                BlkLogUtil.i(TAG, "10秒后通知UI....");
            }
        }
    }

    /**
     * 重启网络Service
     *
     * @param reason
     */
    private void executeStart(String reason) {
        try {
            NetworkService.restartNetworkService(TAG + " " + reason);
        } catch (Exception e) {
            BlkLogUtil.e(TAG, e.toString());
        }
    }

    /**
     * 检查当前网络状态
     */
    class RetryTask extends AsyncTask<Long, Integer, String> {

        private Context context;

        public RetryTask(Context con) {
            this.context = con;
        }

        @Override
        protected String doInBackground(Long... params) {
            // checkAndNotify runs on the worker thread but posts to the main-looper handler; the
            // sleep keeps checks at least 1500 ms apart.
            try {
                BlkLogUtil.i("", "网络状态检测，重试" + retryCount + "次");
                checkAndNotify(context, false);
                Thread.sleep(params[0]);
            } catch (InterruptedException e) {
                BlkLogUtil.e(TAG, "", e);
            }
            return null;
        }

        // 这里的String参数对应AsyncTask中的第三个参数（也就是接收doInBackground的返回值）
        // 在doInBackground 方法执行结束之后在运行，并且运行在UI线程当中 可以对UI空间进行设置
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // retryCount is tested before it is incremented, so a chain runs at most 61 times: the
            // run that sees 59 schedules one more, and that run sees 60 and stops.
            if (retry && retryCount < 60) {
                check(context);
            } else {
                BlkLogUtil.d("", "停止网络状态检测");
            }
            retryCount++;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts are ignored until the application's static context is set; the
        // package-replaced branch uses that context for preferences.
        if (BlinkApplication.context == null) {
            return;
        }

        boolean isWifiEnabled = false;

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                case WifiManager.WIFI_STATE_DISABLED:
                    BlkLogUtil.i(TAG, "网络WIFI_STATE_DISABLED");
                    BlinkApplication.netReceiverStatus = 131080;
                    checkAndNotify(context, true);
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    BlkLogUtil.i(TAG, "网络WIFI_STATE_ENABLED");
                    // Resetting the counters starts a fresh chain, so a network that becomes
                    // usable shortly after Wi-Fi turns on is still detected.
                    retry = true;
                    retryCount = 0;
                    check(context);
                    isWifiEnabled = true;
                    break;
            }
        }

        if (!isWifiEnabled && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            BlkLogUtil.i(TAG, "CONNECTIVITY_ACTION");
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                if (("MOBILE".equals(info.getTypeName()) && info.getState() != null && "CONNECTED".equals(info
                        .getState().toString()))) {
                    BlinkApplication.netReceiverStatus = 131080;
                }
                //WIFI断开,或WIFI已连接且appStatus为131079时不处理
                if (("WIFI".equals(info.getTypeName()) && info.getState() != null && "DISCONNECTED"
                        .equals(info.getState().toString())) || ("WIFI".equals(info.getTypeName()) && info
                        .getState() != null && "CONNECTED".equals(info.getState().toString()) && BlinkApplication.appStatus == 131079)) {
                    // A Wi-Fi disconnect never schedules the offline task, and a Wi-Fi connect is
                    // dropped while appStatus is 131079. Every other connectivity change,
                    // including one without NetworkInfo, reaches checkAndNotify with off set.
                    return;
                }
                BlkLogUtil.d(TAG, "info.getTypeName()" + info.getTypeName());
                BlkLogUtil.d(TAG, "getSubtypeName()" + info.getSubtypeName());
                BlkLogUtil.d(TAG, "getState()" + info.getState());
                BlkLogUtil.d(TAG, "getDetailedState()" + info.getDetailedState().name());
                BlkLogUtil.d(TAG, "getDetailedState()" + info.getExtraInfo());
                BlkLogUtil.d(TAG, "getType()" + info.getType());
            }
            checkAndNotify(context, true);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            executeStart("system bootup");
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            BlkLogUtil.d(TAG, "package update!");
            SharedPreferences prefs = BlinkApplication.context.getSharedPreferences("global", Context
                    .MODE_PRIVATE);
            // Clears the whole "global" preferences file with a synchronous commit before
            // restarting the service after an app update.
            prefs.edit().clear().commit();
            executeStart("software updated");
        } else if (Intent.ACTION_PACKAGE_DATA_CLEARED.equals(intent.getAction())) {
            BlkLogUtil.d(TAG, "data cleared");

        } else {
            BlkLogUtil.d(TAG, "unexpected intent:" + intent.getAction());
        }
    }
}
