/*
 * Routes session-level replies from the network layer to UI notifications and builds the outgoing
 * session commands: join, reply to join, monitor, unjoin, change right and insert. Each outgoing
 * method wraps its arguments in a command object, hands it to the NetManager singleton and returns
 * whatever sendMessage returns. Incoming replies arrive through onReceivedMessage. It picks an
 * integer code from the response class, the success flag, the message type and the command type.
 * It then passes that code, with either the session state or a converted error, to the BlkUIEvent
 * singleton. The class keeps no per-session state; its only field is the lazily created shared
 * instance.
 */
package com.baidu.blink.logic;

import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.entity.BlkErrorResponse;
import com.baidu.blink.entity.BlkNtfSessionStatus;
import com.baidu.blink.entity.BlkVisitorStatus;
import com.baidu.blink.msg.command.ChangeRightCommand;
import com.baidu.blink.msg.command.InsertCommand;
import com.baidu.blink.msg.command.JoinCommand;
import com.baidu.blink.msg.command.MonitorCommand;
import com.baidu.blink.msg.command.ReplyJoinCommand;
import com.baidu.blink.msg.command.UnjoinCommand;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.msg.response.JoinResponse;
import com.baidu.blink.msg.response.MultiResponse;
import com.baidu.blink.msg.response.NtfMultiSessStatusResponse;
import com.baidu.blink.msg.response.NtfSessStatusResponse;
import com.baidu.blink.net.NetManager;
import com.baidu.blink.net.ReceivedMessageAble;
import com.baidu.blink.utils.ErrorResponseUtil;

public class ChatLogic implements ReceivedMessageAble {

    private static final String TAG = ChatLogic.class.getSimpleName();
    /**
     * Set once by the first getInstance call and shared by every caller afterwards.
     */
    private static ChatLogic instance;
    
    private ChatLogic(){
        
    }
    
    /**
     * The outer null test skips locking once the instance exists. The inner test, run while
     * holding the class lock, stops two threads that both saw null from each creating an instance.
     */
    public static ChatLogic getInstance() {
        if (instance == null) {
            synchronized (ChatLogic.class) {
                if (instance == null) {
                    instance = new ChatLogic();
                }
            }
        }
        return instance;
    }
    
    /**
     * Null and response classes not listed below fall through every branch, so nothing is notified
     * for them. For MultiResponse and JoinResponse, success sends the session state and failure
     * sends an error object built from the response.
     */
    @Override
    public void onReceivedMessage(BLinkBaseResponse response) {
        // Stays -1 when no branch below matches, and -1 is then the code that is notified. For
        // example, a successful MultiResponse whose message type is neither MSG_RESPONSE nor
        // MSG_FORWARD reaches notifications with -1.
        int visitorId = -1;
        if (response != null && response instanceof NtfSessStatusResponse) {
            BlkNtfSessionStatus state = ((NtfSessStatusResponse) response)
                    .getState();
            // Single-session and multi-session status pushes both use 20746, so a listener cannot
            // tell them apart by code alone.
            BlkUIEvent.getInstance().notifications(20746, state);
        } else if (response != null && response instanceof MultiResponse) {
            MultiResponse monitorResponse = (MultiResponse) response;
            if (monitorResponse.isSuccess()) {
                BlkNtfSessionStatus state = monitorResponse.getState();
                // Successful replies use one code table for MSG_RESPONSE and a different one for
                // MSG_FORWARD. For example, a successful MSG_FORWARD with CMD_UNJOIN yields 21826,
                // while the same command as MSG_RESPONSE yields 21816.
                if (monitorResponse.getMsgType() == BLinkMsgType.MSG_RESPONSE) {
                    if (monitorResponse.getCmdType() == BLinkCmdType.CMD_MONITOR) {
                        visitorId = 21815;
                    } else if (monitorResponse.getCmdType() == BLinkCmdType.CMD_UNJOIN) {
                        visitorId = 21816;
                    } else if (monitorResponse.getCmdType() == BLinkCmdType.CMD_SESS_CHANGE_RIGHT) {
                        visitorId = 21817;
                    } else if (monitorResponse.getCmdType() == BLinkCmdType.CMD_INSERT) {
                        visitorId = 348992;
                    }
                } else if (monitorResponse.getMsgType() == BLinkMsgType.MSG_FORWARD) {
                    if (monitorResponse.getCmdType() == BLinkCmdType.CMD_MONITOR) {
                        visitorId = 21825;
                    } else if (monitorResponse.getCmdType() == BLinkCmdType.CMD_UNJOIN) {
                        visitorId = 21826;
                    } else if (monitorResponse.getCmdType() == BLinkCmdType.CMD_SESS_CHANGE_RIGHT) {
                        visitorId = 21827;
                    } else if (monitorResponse.getCmdType() == BLinkCmdType.CMD_INSERT) {
                        visitorId = 21828;
                    }
                }
                BlkUIEvent.getInstance().notifications(visitorId, state);
            } else {
                // Failure codes depend only on the command type, so a failed MSG_RESPONSE and a
                // failed MSG_FORWARD for the same command share one code. For example, a failed
                // CMD_INSERT always yields 21797.
                if (monitorResponse.getCmdType() == BLinkCmdType.CMD_MONITOR) {
                    visitorId = 21794;
                } else if (monitorResponse.getCmdType() == BLinkCmdType.CMD_UNJOIN) {
                    visitorId = 21795;
                } else if (monitorResponse.getCmdType() == BLinkCmdType.CMD_SESS_CHANGE_RIGHT) {
                    visitorId = 21796;
                } else if (monitorResponse.getCmdType() == BLinkCmdType.CMD_INSERT) {
                    visitorId = 21797;
                }

                // On failure the listener receives a BlkErrorResponse derived from the reply
                // instead of a session state.
                BlkErrorResponse errorResponse = ErrorResponseUtil
                        .getErrorResonse(monitorResponse);
                BlkUIEvent.getInstance().notifications(visitorId, errorResponse);
            }
        } else if (response != null
                && response instanceof NtfMultiSessStatusResponse) {
            BlkNtfSessionStatus state = ((NtfMultiSessStatusResponse) response)
                    .getState();
            BlkUIEvent.getInstance().notifications(20746, state);
        } else if (response != null && response instanceof JoinResponse) {
            // 加入会话
            JoinResponse joinResponse = (JoinResponse) response;
            // Join replies follow the same scheme with two command types. A successful MSG_FORWARD
            // with CMD_JOIN_REPLY yields 21800, and a failed CMD_JOIN yields 21798 whatever its
            // message type.
            if (joinResponse.isSuccess()) {
                BlkNtfSessionStatus state = joinResponse.getState();
                if (joinResponse.getMsgType() == BLinkMsgType.MSG_RESPONSE) {
                    if (joinResponse.getCmdType() == BLinkCmdType.CMD_JOIN) {
                        visitorId = 21811;
                    } else if (joinResponse.getCmdType() == BLinkCmdType.CMD_JOIN_REPLY) {
                        visitorId = 21812;
                    }
                } else if (joinResponse.getMsgType() == BLinkMsgType.MSG_FORWARD) {
                    if (joinResponse.getCmdType() == BLinkCmdType.CMD_JOIN) {
                        visitorId = 21813;
                    } else if (joinResponse.getCmdType() == BLinkCmdType.CMD_JOIN_REPLY) {
                        visitorId = 21800;
                    }
                }
                BlkUIEvent.getInstance().notifications(visitorId, state);
            } else {
                if (joinResponse.getCmdType() == BLinkCmdType.CMD_JOIN) {
                    visitorId = 21798;
                } else if (joinResponse.getCmdType() == BLinkCmdType.CMD_JOIN_REPLY) {
                    visitorId = 21799;
                }

                BlkErrorResponse errorResponse = ErrorResponseUtil
                        .getErrorResonse(joinResponse);
                BlkUIEvent.getInstance().notifications(visitorId, errorResponse);
            }
        }
    }
    
    /**
     * 转给人工，接受.
     *
     * @param agentInfo the agentInfo
     * @param visitor the visitor
     * @param data the data
     * @param eid 备注
     * @return - long the msgId
     */
    public long sendAgreeTransferTalk(BlkCsrStatus agentInfo,
            BlkVisitorStatus visitor, String data, String eid) {
        // Only this value distinguishes accepting from sendRefuseTransferTalk.
        int action = 0;
        // 0 accept, 2 refuse
        ReplyJoinCommand cmd = new ReplyJoinCommand(agentInfo,
                visitor.getSiteId(), visitor.getSessionId(), action, data, eid);
        // The Javadoc calls this value the msgId, but it is whatever NetManager.sendMessage
        // returns, unlike FriendLogic, which returns the command's own id.
        return NetManager.getInstance().sendMessage(cmd);
    }
    
    /**
     * 修改会话权限.
     *
     * @param visitor the visitor
     * @param rightInfo 权限
     * @param data the data
     * @param eid 备注
     * @return - long the msgId
     */
    public long sendChangeSessionRight(BlkVisitorStatus visitor, String rightInfo, String data, String eid) {
        // Only the visitor's site id goes into the command; the session id is not passed, unlike
        // the reply-to-join commands. visitor must be non-null or getSiteId throws
        // NullPointerException.
        ChangeRightCommand cmd = new ChangeRightCommand(visitor.getSiteId(), rightInfo, data, eid);
        return NetManager.getInstance().sendMessage(cmd);
    }

    /**
     * 插入会话.
     *
     * @param visitor the visitor
     * @param weight the weight
     * @param data the data
     * @param eid 备注
     * @return - long the msgId
     */
    public long sendInsert(BlkVisitorStatus visitor, String weight, String data, String eid) {
        // The whole visitor status object is handed to the command. weight is a String here,
        // whereas sendJoin takes an int.
        InsertCommand cmd = new InsertCommand(visitor, weight, data, eid);
        return NetManager.getInstance().sendMessage(cmd);
    }

    /**
     * Send join.
     *
     * @param csrStatus the csr status
     * @param weight the weight
     * @param visitor the visitor
     * @param data the data
     * @param eid 备注
     * @return - long the msgId
     */
    public long sendJoin(BlkCsrStatus csrStatus, int weight,
            BlkVisitorStatus visitor, String data, String eid) {
        // The constructor takes visitor before weight, which is the reverse of this method's
        // parameter order.
        JoinCommand cmd = new JoinCommand(csrStatus, visitor, weight, data, eid);
        return NetManager.getInstance().sendMessage(cmd);
    }

    /**
     * 会话监视命令
     *
     * @param visitor the visitor
     * @param rightInfo 权限
     * @param data the data
     * @param eid 备注
     * @return the long
     */
    public long sendMonitor(BlkVisitorStatus visitor, String rightInfo,
            String data, String eid) {
        // As with InsertCommand, the full visitor status is passed, not just its site id.
        MonitorCommand cmd = new MonitorCommand(visitor, rightInfo, data, eid);
        return NetManager.getInstance().sendMessage(cmd);
    }
    
    /**
     * 转给人工，拒绝.
     *
     * @param agentInfo the agentInfo
     * @param visitor the visitor
     * @param data the data
     * @param eid 备注
     * @return - long the msgId
     */
    public long sendRefuseTransferTalk(BlkCsrStatus agentInfo,
            BlkVisitorStatus visitor, String data, String eid) {
        // Identical to sendAgreeTransferTalk except for this action value, so both build the same
        // ReplyJoinCommand from the site id and session id.
        int action = 2;
        // 0 accept, 2 refuse
        ReplyJoinCommand cmd = new ReplyJoinCommand(agentInfo,
                visitor.getSiteId(), visitor.getSessionId(), action, data, eid);
        return NetManager.getInstance().sendMessage(cmd);
    }
    
    /**
     * Send unjoin.
     *
     * @param visitor the visitor
     * @param rightInfo 权限
     * @param data the data
     * @param eid 备注
     * @return the long
     */
    public long sendUnjoin(BlkVisitorStatus visitor, String rightInfo, String data, String eid) {
        // Like sendChangeSessionRight, only the visitor's site id and the rights string are sent.
        UnjoinCommand cmd = new UnjoinCommand(visitor.getSiteId(), rightInfo, data, eid);
        return NetManager.getInstance().sendMessage(cmd);
    }

}
