/*
 * Singleton that owns the command send queue and tracks each sent command until a reply with the
 * same id arrives. onMessageQueueDispatch stamps the send time, caches the command, and posts its
 * packet through BlkClientBus. onMessageRecieve cancels, finishes and uncaches the command when
 * its reply comes in. onTunnelOK restarts message ids and queue sequence numbers, drops unanswered
 * commands, and starts registration through LoginLogic. close clears the queue and asks
 * NetworkService to stop the tunnel.
 */
package com.baidu.blink.net;

import android.content.Intent;
import android.util.Log;

import com.baidu.blink.application.BlinkApplication;
import com.baidu.blink.logic.LoginLogic;
import com.baidu.blink.msg.command.BaseCommand;
import com.baidu.blink.msg.ipc.BlkClientBus;
import com.baidu.blink.services.NetworkService;
import com.baidu.blink.utils.BlkLogUtil;

/**
 * 网络管理 此类主要与NetworkService配合使用
 * 
 * 
 */

public class NetManager {
    private static final String TAG = "NetManager";

    private static volatile NetManager instance;

    private CommandSendQueue mSendQueue;

    /**
     * Shared static counter that onTunnelOK resets to 1; getNextId hands out the current value and
     * then increments it, so the calls return 1, 2, 3 and so on.
     */
    private static int messageId = 1;

    public static final int NOT_CONNECTION = -1;

    public static final int NO_NET = -2;

    public static final int USER_LOGOUT = -3;

    public boolean isHandshakeOK = false;

    private NetManager() {
        mSendQueue = new CommandSendQueue();
    }

    /**
     * 获得netManager的实例
     * @return
     */
    public static NetManager getInstance() {

        if (instance == null) {
            synchronized (NetManager.class) {
                if (instance == null) {
                    instance = new NetManager();
                }
            }
        }
        return instance;
    }

    public static int getNextId() {
        return messageId++;
    }

    /**
     * @param 关闭连接
     */
    public void close() {
        // The queue is cleared and the handshake flag is dropped before the stop request, so
        // pending commands are discarded even if startService throws; that exception is only
        // printed.
        reset();

        Intent intent = new Intent();
        intent.setAction(NetworkService.ACTION_STOP_TUNNEL);
        intent.setClass(BlinkApplication.context, NetworkService.class);
        try {
            BlinkApplication.context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long doSendToRemoteTunnel(BaseCommand command) {
        String logStr = command.toString();
        if( command != null ){
        	if(BlkLogUtil.isMySocketLogSwitch()){
	        	String pureData = command.toString();
	        	Log.d("Mysocket", "]]]]]]]send]]]]]]]{"+command.cmdType+"}]]]]]]] " + pureData);
        	}
        }
        // The packet goes to the client bus. The returned value is the command's seq, the same key
        // that findCommand and removeCommand use.
        BlkClientBus.getInstance().postPacket(command.getPacket());

        String msgId = command.getPacket().packetHead.getBiMsgId().toString();

        BlkLogUtil.v(TAG, "server msgId:" + msgId);
        
        BlkLogUtil.v(TAG, "发送业务消息：\n" + logStr);
        return command.seq;

    }

    public BaseCommand findCommand(Long seq) {
        return mSendQueue.findSentCommand(seq);
    }

    public CommandSendQueue getMessageQueue() {
        return mSendQueue;
    }

    public boolean isConnection() {
        return true;
    }

    public long onMessageQueueDispatch(BaseCommand command) {
        // The send time is recorded before the command is cached and then sent.
        command.setLastSendTime(System.currentTimeMillis());
        mSendQueue.cacheCommand(command);

        return doSendToRemoteTunnel(command);
    }

    /**
     * A reply id with no cached command, such as a duplicate reply after the first has removed it,
     * is ignored.
     */
    public void onMessageRecieve(long id) {
        BaseCommand command = findCommand(id);

        if(command!=null){
            command.cancel();
            mSendQueue.finish(command);

            removeCommand(id);
        }
    }

    public void onTunnelOK() {
        BlkLogUtil.d(TAG, "Tunnel OK,Start to Login Ts");
        BlinkApplication.appStatus = 131077;
        // Ids and sequence numbers restart for each new tunnel. Unanswered commands are cleared
        // before register is called, so registration starts from an empty backlog.
        messageId = 1;
        mSendQueue.resetSequenceNumber();
        mSendQueue.clearUnResponse();
        LoginLogic.getInstance().register();
    }

    public void removeCommand(long seq) {
        mSendQueue.removeCachedCommand(seq);
    }

    public void reset() {
        mSendQueue.clear();
        isHandshakeOK = false;
    }

    /**
     * Returns -1 when the queue's add yields null; otherwise returns the seq of the command the
     * queue returns.
     */
    public long sendMessage(BaseCommand command) {
        BaseCommand cacheCommand = mSendQueue.add(command);

        return cacheCommand == null ? -1 : cacheCommand.seq;
    }

    public void setHandshakeOK(boolean b) {
        this.isHandshakeOK = b;
    }
}
