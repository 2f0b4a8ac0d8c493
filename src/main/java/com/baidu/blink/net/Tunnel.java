/*
 * Keeps a single TCP connection to the server set in ConnectConfig, built on a MINA NIO connector
 * whose codec filter yields BLinkPacket objects and whose events go to TunnelEventHandler. open()
 * starts an asynchronous connect guarded by the isConnecting flag. ConnectListener stores the
 * resulting session on success, or on failure schedules a RetryTask with a growing delay, and that
 * task calls reOpen() to close and reconnect. The static session and the future are shared by
 * send() and sendKeepAlive(), which write only while both report connected. close() clears that
 * state and notifies RemoteBus listeners.
 */
package com.baidu.blink.net;

import android.os.AsyncTask;
import android.os.Looper;

import com.baidu.blink.application.BlinkApplication;
import com.baidu.blink.job.JobManager;
import com.baidu.blink.job.JobRequest;
import com.baidu.blink.msg.command.HeartBeatCommand;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.blink.msg.ipc.RemoteBus;
import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.ConnectConfig;
import com.baidu.blink.utils.NetworkUtil;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Description: 管理与服务器之间的Socket连接
 */

public class Tunnel {
    /**
     * Set true only in ConnectListener when a session is first stored, and set false in close().
     * It is a separate value from isConnected(), which reads the connect future instead.
     */
    public boolean isConnected = false;//判断连接是否正常
    private static final String TAG = "Tunnel";
    //连接的服务器
    private IoConnector tsConnector;
    //连接凭单
    private ConnectFuture future;
    //当前会话
    private static IoSession session;

    //重连相关
    private int retryTimes = 0;
    /**
     * Base retry delay in seconds. ConnectListener copies it into a local and scales the copy to
     * milliseconds, so this field itself is never changed.
     */
    private long x=5;

    /**
     * True while a scheduled RetryTask should still reconnect. A successful connect or
     * resetRetry() clears it, which makes a pending task wake up and do nothing.
     */
    private boolean inRetry=false;
    private boolean isConnecting = false;//当前是否处于连接中

    /**
     * 单例模式
     */
    private static volatile Tunnel instance;

    /**
     * Double-checked locking; the volatile field ensures other threads see a fully built instance.
     */
    public static Tunnel getInstance() {
        if (instance == null) {
            synchronized (Tunnel.class) {
                if (instance == null){
                    instance = new Tunnel();
                }
            }
        }
        return instance;
    }

    private Tunnel(){}
    /**
     * 启动存活检测时间高稳线程的功能
     */
    private void startMonitorProcess() {
        // Schedules a persisted periodic job tagged alivemonitor_job_tag with 270000 ms and 30000
        // ms timing values, replacing any current job with that tag. stopMonitorProcess cancels by
        // the same tag, so the two strings must match.
        JobRequest.Builder builder = new JobRequest.Builder("alivemonitor_job_tag")
                .setPeriodic(270000L, 30000L)
                .setRequiresCharging(false)
                .setRequiresDeviceIdle(false)
                .setPersisted(true)
                .setUpdateCurrent(true);
        builder.build().schedule();
    }

    /**
     * 停止存活检测时间高稳线程的功能
     */
    private void stopMonitorProcess() {
        JobManager.instance().cancelAllForTag("alivemonitor_job_tag");
    }

    private void tsOpen() {
        String cs = tsConnector != null ? tsConnector.toString() : "null";
        BlkLogUtil.i(TAG, "Tunnel open!<" + cs + ">");
        String url = ConnectConfig.getInstance().getServerAddress();
        BlkLogUtil.i(TAG, "tsOpen : serverAddress" + url + ":" +ConnectConfig.getInstance().getServerPort());
        BlkLogUtil.i(TAG, "current url  : " + url);
        if (url != null) {
            // An existing active connector is reused. Otherwise any stale one is disposed, and a
            // new connector with one I/O processor is configured before connecting.
            if (tsConnector == null || !tsConnector.isActive()) {
                if (tsConnector != null) {
                    tsConnector.dispose();
                }
                tsConnector = new NioSocketConnector(1);
                // The codec must be in the chain before connecting so that messageReceived gets
                // decoded packets.
                tsConnector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new BridgeCodecFactory()));
                // 10 * 60 * 1000 gives a 600000 ms, or ten-minute, connect timeout.
                tsConnector.setConnectTimeoutMillis(10 * 60 * 1000L);
                tsConnector.setHandler(new TunnelEventHandler());
            }
            else{
                BlkLogUtil.d(TAG, "Tunnel open! 非 connector == null ||  !connector.isActive()");
            }

            try {
                // Resolves the host name synchronously on the calling thread. connect() itself
                // returns at once, and its outcome is delivered to ConnectListener.
                InetAddress inetAddress = InetAddress.getByName(url);
                future = tsConnector.connect(new InetSocketAddress(inetAddress, ConnectConfig.getInstance().getServerPort()));
                future.addListener(new ConnectListener());
            } catch (UnknownHostException e) {
                BlkLogUtil.e(TAG, "Tunnel connect error", e);
                // Clears the flag set by open() so that a later open() call is not ignored.
                setConnecting(false);
            }
        } else {
            BlkLogUtil.e(TAG, "no url in this service");
        }
    }

    /**
     * Closes the session immediately, discarding pending writes, and drops the session and future
     * so that isConnected() and the send guards report disconnected. The exception flag only
     * decides whether the extra event is posted; inRetry and retryTimes are left unchanged.
     */
    public void close(String reason, boolean exception) {
        BlkLogUtil.i(TAG, "Tunnel close![" + reason + "]");
        RemoteBus.getInstance().notifyLoginInvalid(reason);

        if (session != null) {
            session.close(true);
            session = null;
            future = null;
        }else{
            BlkLogUtil.i(TAG, "Tunnel close! session == null");
        }

        isConnected = false;
        setConnecting(false);

        if (exception) {
            RemoteBus.getInstance().post(196608, 131080);
        }

        KeepAliveManager.getInstance().stopWakeupProcess();
    }

    public boolean isConnected() {
        // Derived from the connect future, not from the isConnected field; after close() the
        // future is null, so this returns false.
        return (future != null && future.isConnected());
    }

    /**
     * 当前是否处于连接中
     *
     * @return
     */
    public synchronized boolean isConnecting() {
        return isConnecting;
    }

    /**
     * 进行连接
     */
    public synchronized void open() {
        // The connecting flag stays true from here until close() or a failed lookup clears it.
        // Repeated calls while a connect is pending, or after a success, therefore do nothing.
        if (!isConnecting()) {
            setConnecting(true);
            //检查有无网络
            boolean isNetWorkAvailiable = NetworkUtil.isConnected(BlinkApplication.context);
            if (isNetWorkAvailiable) {
                RemoteBus.getInstance().post(196608, 131073);//正在连接

                tsOpen();
            } else {
                BlkLogUtil.e(TAG, "无网络！忽略建立链接！");
                setConnecting(false);
            }
        }
    }

    /**
     * 重新启动所有与接连服务器相关的模式
     *
     * @param reason
     */
    public synchronized void reOpen(String reason) {
        BlkLogUtil.i(TAG, "tunnel reOpen![" + reason + "]");
        // Closing first with exception false resets the connecting flag, which lets the open()
        // call below proceed. The method holds the Tunnel lock for the whole one-second pause.
        close("reOpen:" + reason, false);
        System.gc();

        try {
            Thread.sleep(1000);
        } catch (final InterruptedException e) {
            BlkLogUtil.e(TAG, "", e);
        }
        open();
        RemoteBus.getInstance().post(196608, 131073);//正在连接
    }

    //重置重连状态
    public void resetRetry(){
        // Restarts the delay sequence at its first step and stops any pending RetryTask from
        // reconnecting.
        retryTimes = 0;
        inRetry=false;
    }


    //设置Tunnel的状态
    public synchronized void setConnecting(boolean currentStatus) {
        isConnecting = currentStatus;
    }

    private final class ConnectListener implements IoFutureListener<ConnectFuture> {
        //处理连接结果
        @Override
        public void operationComplete(final ConnectFuture future) {
            if (future.isConnected()) {// 连接成功
                inRetry=false;
                // Only the first successful future fills the static session; a later success while
                // one is stored leaves the old session in place.
                if (session == null) {
                    session = future.getSession();
                    isConnected = true;
                    setConnecting(true);

                    RemoteBus.getInstance().notifyLoginValid();
                }
                retryTimes = 0;
                return;
            }

            //连接失败，异步延时重连
            RemoteBus.getInstance().notifyLoginInvalid("turn open failed at time "+retryTimes);
            // Gives this callback thread a looper before the retry task is created and executed;
            // the looper is quit again below.
            if (Looper.myLooper()==null) {
                Looper.prepare();
            }
            AsyncTask task=new RetryTask();
            long x=Tunnel.this.x;
            boolean isNetWorkAvailiable = NetworkUtil.isConnected(BlinkApplication.context);
            // Without network no retry is scheduled and retryTimes is kept, so the next failure
            // continues the sequence where it stopped.
            if(isNetWorkAvailiable){
                Tunnel.this.inRetry=true;
                BlkUIEvent.getInstance().notifications(0xff00000f);

                RemoteBus.getInstance().post(196608, 131074);

                // With x = 5, the first failure waits 5000 ms. At retryTimes 1 to 6 the wait is
                // 5000 + 10000 * retryTimes, giving 15000 ms up to 65000 ms. After these seven
                // scheduled retries, the next failure closes the tunnel instead and resets the
                // count.
                if(retryTimes==0){
                    x *= 1000;//首次
                    retryTimes++;
                }else if(retryTimes<=6){
                    x = 1000 * x + 10 * 1000 * retryTimes;
                    retryTimes++;
                    // Fires once per sequence, when retryTimes moves from 2 to 3.
                    if(retryTimes==3){
                        RemoteBus.getInstance().post(0x5520);
                    }
                }else if(retryTimes>6){
                    BlkLogUtil.e(TAG, " 重试open socket： 第11次失败，关闭socket");
                    // Closing with exception true also resets the connecting flag, so a later
                    // open() can start again.
                    Tunnel.getInstance().close("retryTimes >= 11",true);
                    RemoteBus.getInstance().post(196610, 65538);
                    RemoteBus.getInstance().post(0xff00000d);
                    RemoteBus.getInstance().post(196608, 131075);
                    retryTimes=0;
                    return;
                }

                // retryTimes - 1 is the index of the delay step just chosen.
                BlkLogUtil.e(TAG, " 重试：" + " 第[" + (retryTimes - 1) + "次]间隔[" + x/1000 + "]秒");
                task.execute(x);
                // The looper is quit first, so Looper.loop() returns and this thread is not held
                // after scheduling the retry.
                Looper.myLooper().quit();
                Looper.loop();

            }
        }
    }
    class RetryTask extends AsyncTask<Long, Integer, String> {

        @Override
        protected String doInBackground(Long... params) {
            try {
                // Sleeps on the AsyncTask background thread, not on the connector callback thread.
                Thread.sleep(params[0]);
            } catch (final InterruptedException e) {
                BlkLogUtil.e(TAG, "", e);
            }
            // Skips the reconnect if a success or resetRetry() cleared inRetry during the wait.
            if(Tunnel.this.inRetry){
                Tunnel.this.reOpen("重试");
            }
            return null;
        }
    }


    public void sendKeepAlive() {
        // Throttled through the static lastSendTime: calls within 5000 ms of the last accepted one
        // do nothing, including the reconnect check.
        if ((System.currentTimeMillis() - lastSendTime) > 5000) {
            lastSendTime = System.currentTimeMillis();
            BlkLogUtil.i(TAG, "======发送心跳=====");

            // Both the future and the session must report connected. Otherwise a reconnect starts
            // only when NetworkUtil reports a usable network.
            if (future != null && future.isConnected() && session != null && session.isConnected()) {
                HeartBeatCommand cmd = new HeartBeatCommand();
                session.write(cmd.getPacket());
            } else {
                BlkLogUtil.d(TAG, "发送心跳时 链接已经断掉！");
                if (NetworkUtil.isNetWorkOk(BlinkApplication.context)) {
                    BlkLogUtil.d(TAG, "有网络，重连！");
                    reOpen("发送心跳时 链接已经断掉=有网络，重连");
                } else {
                    BlkLogUtil.d(TAG, "无网络，忽略！");
                }
            }
        }
    }

    private static long lastSendTime = 0;

    public void send(BLinkPacket packet) throws Exception {
        // When the link is down, the packet is neither written nor kept. Callers learn of this
        // only through the posted event and the log, since nothing is thrown here.
        if (future != null && future.isConnected() && session != null
                && session.isConnected()) {
            BlkLogUtil.i("socket", "【【【【data sent】】】】 through tunnel:" + packet);
            session.write(packet);
        } else {
            RemoteBus.getInstance().post(196608, 131082);//连接失败
            BlkLogUtil.e(TAG, "Socket网络不通,future=[" + future + "], + session=[" + session + "]");
        }
    }
}
