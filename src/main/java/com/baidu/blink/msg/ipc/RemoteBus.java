/*
 * Runs as a singleton bus in the service process. Clients register a reply Messenger by sending
 * MSG_REGISTER_CLIENT to the binder from getBinder, and post sends each outgoing message to every
 * registered Messenger. When no client is registered, post also broadcasts the packet under
 * OffLineMessageReceiver.ACTION_MESSAGE and tries Messenger delivery again two seconds later.
 * Packets that clients send as MSG_MSG_DATA_FROM_CLIENT are read from the DATA key and passed to
 * Tunnel.send. The bus also holds the shared login session, a cached server address, a context,
 * and tunnel and app status ints that other code sets and reads.
 */
package com.baidu.blink.msg.ipc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.baidu.blink.application.BlinkApplication;
import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.net.Tunnel;
import com.baidu.blink.receiver.OffLineMessageReceiver;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.ConnectConfig;

import java.util.ArrayList;

/**
 * 远程进程中的消息发布系统：
 * 通过Messenger向所有已注册的客户端广播消息；没有客户端时改用广播唤起
 */
public class RemoteBus {
    public static final String TAG = "RemoteBus";
    private static RemoteBus instance;

    /**
     * Registered client reply Messengers. register skips duplicates, and postByMessenger drops any
     * Messenger whose send throws RemoteException.
     */
    private ArrayList<Messenger> mClients = new ArrayList<Messenger>();

    /** 全局数据对象 */
    public BridgeSession session = new BridgeSession();
    private Messenger mMessenger;
    /** 标识名称 */
    public static final String DEFAULT_IDENTIFIER = "RemoteBus";
    public static final String DATA = "data";
    
    /**
     * what codes a client sends to IncomingHandler; register and unregister messages must carry
     * replyTo, since it is logged and used as the client key.
     */
    static final int MSG_REGISTER_CLIENT = 1;
    static final int MSG_UNREGISTER_CLIENT = 2;
    static final int MSG_MSG_DATA_FROM_CLIENT = 3;
    /** 服务器地址 */
    private String mServerAddress = "";

    private Context mContext;
    private int mRemoteTunnelStatus;
    private int mRemoteAppStatus;
    private Handler handler;

    /**
     * Handles client messages on the looper of the thread that built it, because Handler's
     * no-argument constructor binds to the current thread's looper.
     */
    private static class IncomingHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REGISTER_CLIENT:
                    BlkLogUtil.i(TAG, "new Messenger registered++++++++++++:" + msg.replyTo.toString());
                    RemoteBus.getInstance().register(msg.replyTo);
                    break;

                case MSG_UNREGISTER_CLIENT:
                    BlkLogUtil.i(TAG, "new Messenger disRegistered-----------:" + msg.replyTo.toString());;
                    RemoteBus.getInstance().unRegister(msg.replyTo);
                    break;
                case MSG_MSG_DATA_FROM_CLIENT:
                    if (msg.getData() != null) {
                        // The class loader is set before reading so the Bundle can unparcel
                        // BLinkPacket, an app-defined Parcelable.
                        msg.getData().setClassLoader(BLinkPacket.class.getClassLoader());
                        BLinkPacket packet = msg.getData().getParcelable(RemoteBus.DATA);
                        BlkLogUtil.i(TAG, "recevie data from Client...");
                        BlkLogUtil.i(TAG, " msgType:" + packet.packetHead.getMsgType() + " cmdType:"
                                + packet.packetHead.getCmdType());
                        // A failed send is only printed, and the handler goes on with the next
                        // message.
                        try {
                            Tunnel.getInstance().send(packet);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        BlkLogUtil.i(TAG, "recevie empty data msg...");
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
    static {
        // Prepares a looper for the thread that loads the class if that thread has none, since the
        // Handler constructions in the constructor throw without a looper.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
    }
    private RemoteBus() {
        mMessenger = new Messenger(new IncomingHandler());
        handler = new Handler();
    }

    /**
     * Every call takes the class lock, and only the first call creates the instance.
     */
    public static RemoteBus getInstance() {
        synchronized (RemoteBus.class) {
            if (instance == null) {
                instance = new RemoteBus();
            }
            return instance;
        }
    }

    /**
     * Builds a fresh Messenger and IncomingHandler on each call and replaces mMessenger; the new
     * handler is bound to the calling thread's looper.
     */
    public IBinder getBinder() {
        mMessenger = new Messenger(new IncomingHandler());
        return mMessenger.getBinder();
    }
    public Context getContext() {
        return mContext;
    }

    public int getRemoteAppStatus() {
        return mRemoteAppStatus;
    }

    public int getRemoteTunnelStatus() {
        return mRemoteTunnelStatus;
    }

    /**
     * Falls back to ConnectConfig when no address is set or the set one is empty, and caches what
     * it gets; setting null or an empty string makes the next call load it again.
     */
    public String getServerAddress() {
        if (TextUtils.isEmpty(mServerAddress)) {
            mServerAddress = ConnectConfig.getInstance().getServerAddress();// 服务器地址
        }
        return mServerAddress;
    }

    /**
     * Reads and writes of the login flag synchronize on this bus.
     */
    public synchronized boolean isLogin() {
        return session.isUserLogin;
    }

    public synchronized void notifyLoginInvalid(String msg) {
        BlkLogUtil.i(TAG, "remote session login = false : " + msg);
        session.isUserLogin = false;
    }

    public synchronized void notifyLoginValid() {
        BlkLogUtil.i(TAG, "remote session login = true  ");
        session.isUserLogin = true;
    }

    public void post(int msgId) {
        post(msgId, 0, 0, null, null);
    }

    public void post(int msgId, int arg1) {
        post(msgId, arg1, 0, null, null);
    }

    /**
     * Each post overload except post(Message) ends here, and absent fields become 0 or null.
     */
    public void post(int msgId, int arg1, int arg2, Object obj, Bundle data) {
        Message msg = Message.obtain();
        msg.what = msgId;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        msg.setData(data);
        post(msg);
    }

    public void post(int msgId, Bundle data) {
        post(msgId, 0, 0, null, data);
    }

    public void post(int msgId, String data) {
        post(msgId, 0, 0, data, null);
    }

    public void post(int msgId, String data, int arg1) {
        post(msgId, arg1, 0, data, null);
    }

    /**
     * 发出消息
     * 
     * @param msg
     */
    public synchronized void post(Message msg) {
        // 196610: 通道状态, 196608: 应用状态
        BlkLogUtil.d(TAG,"msg from remote service was sent: "+( msg.what == 196610 ? "Tunnel status -->[" + BlkBusData.BlkTunnelStatus.getName(msg.arg1) + "]" : (msg.what == 196608 ? "App status -->[" + BlkBusData.BlkAppStatus.getName(msg.arg1) + "]" : "[MSG DATA]")));
        // Messenger delivery is always tried first; with an empty client list it sends nothing,
        // and the broadcast path below then runs.
        postByMessenger(msg);
        //如果在Messenger中没有注册，说明建议使用广播进行发送，以防UI丢包
        if (mClients.size() == 0) {
            // Example: with no clients, a post broadcasts at once and walks the Messenger list
            // again 2000 ms later, when a client woken by the broadcast may have registered.
            postByRevoke(msg, 2000);
        }
    }
    
    void postByMessenger(Message msg){
        int size = mClients.size();
        // Walks backwards so that removing index i after a RemoteException does not shift indices
        // still to visit; with three clients and index 1 dead, it sends to 2, removes 1, then
        // sends to 0.
        for (int i = size - 1; i >= 0; i--) {
            try {
                Messenger messenger = mClients.get(i);
                if (messenger != null) {
                    messenger.send(msg);
                }
            }
            catch (RemoteException e) {
                e.printStackTrace();
                mClients.remove(i);
            }
        }
    }

    /**
     * 当UI都被杀了，就群发广播，好让UI起来接收消息
     */
    void postByRevoke(final Message msg, int time){
        BlkLogUtil.i(TAG, "no client is alive, use broadcast to revoke");
        Intent intent = new Intent();
        intent.setAction(OffLineMessageReceiver.ACTION_MESSAGE);
        // Precondition: the message's data Bundle holds a Parcelable under DATA, as
        // postPackMessage puts it; the broadcast carries only that packet, not what or the args.
        intent.putExtra(RemoteBus.DATA, (Parcelable) msg.getData().getParcelable(RemoteBus.DATA));
        // Uses the context from setContext when one is set, otherwise the application-wide
        // context.
        if(mContext != null){
            mContext.sendBroadcast(intent);
        }else{
            BlinkApplication.context.sendBroadcast(intent);
        }
        // The retry runs through the Handler built in the constructor, so on that thread's looper,
        // and sends the same Message object again.
        handler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                postByMessenger(msg);
            }
        }, time);
    }
    /**
     * 发送数据包，把数据包存入Message中
     * 
     * @param packet
     */
    public void postPackMessage(BLinkPacket packet) {
        if (packet != null) {
            Message msg = Message.obtain();
            // 196611: 数据包消息
            msg.what = 196611;
            // getData creates a Bundle on demand, so the packet can be put into a freshly obtained
            // message.
            msg.getData().putParcelable(RemoteBus.DATA, packet);
            post(msg);
            analysis(packet);
        }

    }

    /**
     * contains goes by Messenger.equals, which compares the underlying binder, so a client that
     * registers twice is kept once.
     */
    public void register(Messenger messenger) {
        if (!mClients.contains(messenger)) {
            mClients.add(messenger);
        }
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setRemoteAppStatus(int status) {
        mRemoteAppStatus = status;
    }

    public void setRemoteTunnelStatus(int remoteTunnelStatus) {
        this.mRemoteTunnelStatus = remoteTunnelStatus;
    }

    public void setServerAddress(String serverAddress) {
        mServerAddress = serverAddress;
    }

    public void unRegister(Messenger messenger) {
        mClients.remove(messenger);
    }
    private void analysis(BLinkPacket packet) {
    }


}
