/*
 * Sends group requests to the server and turns group replies into UI notifications. Each of the
 * four request methods wraps its arguments in a command, marks it for retry, calls getPacket,
 * hands it to the shared NetManager and returns the command's message id, so the caller can match
 * the later reply. Replies come back through onReceivedMessage. Batch responses are unpacked and
 * redispatched there, and each group reply type is forwarded to BlkUIEvent under its own numeric
 * code. The class keeps no state besides its singleton instance.
 */
package com.baidu.blink.logic;

import com.baidu.blink.entity.BlkGetGrpMsgReqGid;
import com.baidu.blink.entity.BlkGrpMsg;
import com.baidu.blink.entity.BlkGrpStat;
import com.baidu.blink.msg.command.GrpGetGidMsgComand;
import com.baidu.blink.msg.command.GrpGetGrpInfoCommand;
import com.baidu.blink.msg.command.GrpSendMsgCommand;
import com.baidu.blink.msg.command.GrpSendStateChangeCommand;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.msg.response.BLinkResponseFactory;
import com.baidu.blink.msg.response.BatchMsgResponse;
import com.baidu.blink.msg.response.GrpCmdResponse;
import com.baidu.blink.msg.response.GrpGetGidMsgResponse;
import com.baidu.blink.msg.response.GrpGetGrpInfoResponse;
import com.baidu.blink.msg.response.GrpNotifyMsgResponse;
import com.baidu.blink.msg.response.GrpNotifyStateChangeResponse;
import com.baidu.blink.msg.response.GrpSendMsgResponse;
import com.baidu.blink.net.MessageAnalyze;
import com.baidu.blink.net.NetManager;
import com.baidu.blink.net.ReceivedMessageAble;

import java.util.List;

/**
 * 群业务数据收发逻辑
 *
 */
public class GrpLogic implements ReceivedMessageAble{
    /**
     * TAG
     */
    private static final String TAG = "GrpLogic";
    /**
     * Created lazily by getInstance; the private constructor keeps it the only instance.
     */
    private static GrpLogic instance = null;

    private GrpLogic() {
    }

    /**
     * 单例模式
     * @return GrpLogic object 
     */
    public static GrpLogic getInstance() {
        // The outer null check skips locking once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (GrpLogic.class) {
                if (null == instance) {
                    instance = new GrpLogic();
                }
            }
        }
        return instance;
    }

    /**
     * 向server获取群的详细资料信息
     * @param grpId 需要获取详细资料的群id
     * @return 消息id
     */
    public long getGrpInfo(String grpId) {
        GrpGetGrpInfoCommand command = new GrpGetGrpInfoCommand(grpId);
        command.setRetry(true);
        // getPacket is called before the command is sent and its return value is dropped; the
        // message id returned below is read from the command afterwards.
        command.getPacket();
        NetManager.getInstance().sendMessage(command);
        return command.getMsgId();
    }

    /**
     *  获取指定群的消息
     *  
     * @param   grpId    群id
     * @param   begin    起始时间
     * @param   end    结束时间
     * @param   msgNum   获取群中消息的最大条数限制
     * @return  唯一消息id
     */
    public long getGrpMsgByGid(String grpId, int begin, long end, long msgNum) {
        // grpId, begin, end and msgNum go into one condition object in that order, and the command
        // carries that condition as its request.
        BlkGetGrpMsgReqGid.MsgCondition msgCondition = new BlkGetGrpMsgReqGid.MsgCondition(grpId, begin, end, msgNum);
        GrpGetGidMsgComand comand = new GrpGetGidMsgComand(msgCondition);
        comand.setRetry(true);
        comand.getPacket();
        NetManager.getInstance().sendMessage(comand);
        return comand.getMsgId();
    }

    /**
     * 发送群消息
     * 
     * @param grpMsg  群消息实体
     * @return 消息id
     */
    public long grpSendMsg(BlkGrpMsg grpMsg) {
        GrpSendMsgCommand command = new GrpSendMsgCommand(grpMsg);
        command.setRetry(true);
        command.getPacket();
        NetManager.getInstance().sendMessage(command);
        return command.getMsgId();
    }
    
    /**
     * 群状态变化
     * @param cmd   改变后群的状态
     * @param opeId 操作的id
     * @param opeName 操作者的姓名
     * @param reversed 保留字段
     * @param changeNodes 改变节点，sub节点

     * @return 唯一消息id
     */
    public long grpSendStateChange(int cmd, String opeId, String opeName, String reversed,
            List<BlkGrpStat.BlkGrpChangeNode> changeNodes) {
        // The constructor receives opeName before opeId, the reverse of this method's parameter
        // order.
        BlkGrpStat grpStat = new BlkGrpStat(cmd, opeName, opeId, reversed, changeNodes);
        GrpSendStateChangeCommand stateChange = new GrpSendStateChangeCommand(grpStat);

        stateChange.setRetry(true);
        stateChange.getPacket();
        NetManager.getInstance().sendMessage(stateChange);
        return stateChange.getMsgId();
    }
    
    @Override
    public void onReceivedMessage(BLinkBaseResponse response) {

        // Each branch is an instanceof test in a fixed order, so a response is handled by the
        // first type it matches. A null response or any other type falls through every branch and
        // is ignored.
        if (response instanceof BatchMsgResponse) {
            BatchMsgResponse batchMsgResponse = (BatchMsgResponse) response;
            List<BLinkPacket> packets = batchMsgResponse.getList();
            // Only packets whose head loginId differs from the batch's own loginId are rebuilt
            // through the response factory and passed to MessageAnalyze for routing. A packet with
            // the same loginId is skipped, and an empty list does nothing.
            for (BLinkPacket packet : packets) {
                if (packet.packetHead.loginId != batchMsgResponse.getLoginId()) {
                    BLinkBaseResponse blinkResp = BLinkResponseFactory.getInstance().create(packet);
                    MessageAnalyze.getInstance().distributeResponseByReceiver(blinkResp);
                }
            }
        } else if (response instanceof GrpNotifyMsgResponse) {
            // 获取新的群消息
            GrpNotifyMsgResponse grpNotify = (GrpNotifyMsgResponse) response;  
            // Each group reply is forwarded to the UI with a fixed numeric code and its payload.
            // The codes run consecutively, one per response type, so listeners tell the replies
            // apart by code alone.
            BlkUIEvent.getInstance().notifications(24579,
                    grpNotify.getMsg());
        } else if (response instanceof GrpNotifyStateChangeResponse) {
            // 群成员信息变化
            GrpNotifyStateChangeResponse grpChange = (GrpNotifyStateChangeResponse) response;
            BlkUIEvent.getInstance().notifications(24580,
                    grpChange.getGrpState());
        } else if (response instanceof GrpGetGrpInfoResponse) {
        	// 获取群资料的应答
        	GrpGetGrpInfoResponse grpInfo = (GrpGetGrpInfoResponse) response;
        	BlkUIEvent.getInstance().notifications(24581,
                    grpInfo.getGrpInfo());
        } else if (response instanceof GrpCmdResponse) {
            // 群状态改变的应答
            GrpCmdResponse grpCmd = (GrpCmdResponse) response;
            BlkUIEvent.getInstance().notifications(24582,
                    grpCmd.getGrpState());
        } else if (response instanceof GrpSendMsgResponse) {
            // 发送群消息的应答
            GrpSendMsgResponse grpSendResp = (GrpSendMsgResponse) response;
            BlkUIEvent.getInstance().notifications(24583,
                    grpSendResp.getGrpState());
        } else if (response instanceof GrpGetGidMsgResponse) {
            // 拉取群消息的应答
            GrpGetGidMsgResponse grpGidMsg = (GrpGetGidMsgResponse) response;
            BlkUIEvent.getInstance().notifications(24584,
                    grpGidMsg.getMsgReqAck());
        }
    }
}
