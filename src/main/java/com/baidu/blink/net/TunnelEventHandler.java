/*
 * Receives the MINA I/O events for the tunnel's connector and turns them into Tunnel calls and
 * RemoteBus posts. Decoded inbound packets are forwarded to RemoteBus. Socket errors are sorted by
 * exception type and message to decide whether to reOpen the tunnel. A remote close runs
 * Tunnel.close with the exception flag set, and new sessions get TCP keep-alive and a zero linger
 * time.
 */
package com.baidu.blink.net;

import com.baidu.blink.msg.ipc.RemoteBus;
import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.StringUtil;

import java.net.SocketException;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.write.WriteToClosedSessionException;
import org.apache.mina.transport.socket.SocketSessionConfig;

/**
 * Description: 与服务器连接断掉如何处理
 */
public class TunnelEventHandler extends IoHandlerAdapter {
    private static final String TAG = "TunnelHandler";

    public TunnelEventHandler() {
        super();
    }

    //异常抛出
    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        super.exceptionCaught(session, cause);
        BlkLogUtil.e(TAG, "exceptionCaught");
        BlkLogUtil.e(TAG, "信息： cause::" + StringUtil.getErrorInfo(cause), cause);

        RemoteBus.getInstance().post(196610, 65543);

        //清理解码器状态
        BridgeDecoder.clean();

        // Only socket errors are matched on message text. A timeout is recognised from the wrapped
        // cause's message, and a broken pipe or peer reset from the exception's own message; each
        // returns early, so the generic reopen below does not also run.
        if (cause instanceof SocketException) {
            Throwable cause2 = cause.getCause();
            if (cause2 != null) {
                String msg = cause2.getMessage();
                if (msg != null && msg.startsWith("recvfrom failed: ETIMEDOUT (Connection timed out)")) {
                    BlkLogUtil.e(TAG, "断网！");
                    // On a timeout, the tunnel reopens only when its future no longer reports
                    // connected.
                    if (!Tunnel.getInstance().isConnected()) {
                        Tunnel.getInstance().reOpen("断网：  ETIMEDOUT");
                    }
                    return;
                }
            }
            String msg = cause.getMessage();
            if (msg != null && msg.startsWith("Broken pipe")) {
                BlkLogUtil.e(TAG, "断网： Broken pipe");
                Tunnel.getInstance().reOpen("断网： Broken pipe");
                return;
            }
            if (msg != null && msg.startsWith("Connection reset by peer")) {
                BlkLogUtil.e(TAG, "断网： Connection reset by peer");
                Tunnel.getInstance().reOpen("断网： Connection reset by peer");
                return;
            }
        }

        // Any other exception, including a SocketException with another message, reopens the
        // tunnel; writes to an already closed session are ignored here.
        if (!(cause instanceof WriteToClosedSessionException)) {
            Tunnel.getInstance().reOpen("客户端发生异常...");
        }
    }

    //receive消息
    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        super.messageReceived(session, message);
        // The cast relies on the codec filter that Tunnel installs producing BLinkPacket objects.
        BLinkPacket packet = (BLinkPacket) message;
        BlkLogUtil.d("socket", "【【【【Received message!】】】】 through tunnel:" + packet.toString());
        // Dispatch errors are logged and swallowed, so they do not propagate out of this method.
        try {
            RemoteBus.getInstance().postPackMessage(packet);
        } catch (Exception e) {
            BlkLogUtil.e(TAG, "Tunnel收到数据是发生了错误", e);
        }
    }

    //关闭当前session
    @Override
    public void sessionClosed(IoSession session) throws Exception {
        BlkLogUtil.d(TAG, "session close! Session is closed from remote");
        // Closing here clears Tunnel's static session, so that a later connect can store a new
        // one.
        Tunnel.getInstance().close("session close!", true);
        super.sessionClosed(session);

        // After close() both flags are false, so the event is posted unless another thread has
        // started a connect in the meantime.
        if (!Tunnel.getInstance().isConnecting() && !Tunnel.getInstance().isConnected) {
            RemoteBus.getInstance().post(196610, 65538);
        }
    }

    //创建session
    @Override
    public void sessionCreated(IoSession session) throws Exception {
        super.sessionCreated(session);
        BlkLogUtil.d(TAG, "remote socket status : sessionCreated");

        SocketSessionConfig cfg = (SocketSessionConfig) session.getConfig();
        cfg.setKeepAlive(true);
        // A linger time of zero makes a close reset the connection at once instead of waiting to
        // send unsent data.
        cfg.setSoLinger(0);
    }

    //链接空闲
    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        super.sessionIdle(session, status);
        BlkLogUtil.d(TAG, "链接空闲！");
    }

    //session开启消息
    @Override
    public void sessionOpened(IoSession session) throws Exception {
        super.sessionOpened(session);

        BlkLogUtil.i(TAG, "socket ok ! ready!" + session.toString());
        BlkLogUtil.d(TAG, "+==========================+");
        BlkLogUtil.d(TAG, "|===== Socket Opened ======|");
        BlkLogUtil.d(TAG, "+=========================+");

        RemoteBus.getInstance().post(196610, 65537);

    }
}
