/*
 * Turns a single-session event body into a BlkNtfSessionStatus. parseData decodes SessBody.MsgBody
 * into msgBody and copies the sender account, eid, role, reason, adata, sinfo and session id. It
 * then derives a status code from the command type the response already holds. Changed
 * participants become BlkChangeSessionNode objects only when the body carries any.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkChangeSessionNode;
import com.baidu.blink.entity.BlkNtfSessionStatus;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.sess.SessBody;

import java.util.ArrayList;
import java.util.List;

public class NtfSessStatusResponse extends BLinkBaseResponse {

    private BlkNtfSessionStatus state;
    /**
     * Protected, so subclasses can read the decoded body. createProtolBody renders it, or returns
     * an empty string before a successful parse.
     */
    protected SessBody.MsgBody msgBody;

    public BlkNtfSessionStatus getState() {
        return state;
    }

    @Override
    protected String createProtolBody() {
        return (msgBody != null) ? msgBody.toString() : "";
    }

    @Override
    protected void parseData(byte[] body) {
        try {
            msgBody = SessBody.MsgBody.parseFrom(body);
            state = new BlkNtfSessionStatus();
            BlkAccount blkAccount = new BlkAccount();
            blkAccount.setUserName(new String(msgBody.from.id));
            blkAccount.setAuthType(msgBody.from.authtype);
            state.setAccount(blkAccount);
            state.setEid(msgBody.eid);
            state.setRole(msgBody.fromtype);
            state.setReason(new String(msgBody.getReason()));
            state.setAdata(new String(msgBody.getAdata()));
            state.setSinfo(new String(msgBody.getSinfo()));
            state.setSessionId(new String(msgBody.getSessionid()));

            // The site id is copied only when the sender's role is 1. For any other role it keeps
            // whatever default BlkNtfSessionStatus has.
            if (state.getRole() == 1) {
                state.setSiteId(msgBody.siteid);
            }

            // The status comes from the command, not the body: CMD_ACCEPT gives 1, CMD_REJECT
            // gives 2 and CMD_BYE gives 4. Any other command leaves the status unset.
            if (getCmdType() == BLinkCmdType.CMD_ACCEPT) {
                state.setSessStatus(1);
            } else if (getCmdType() == BLinkCmdType.CMD_REJECT) {
                state.setSessStatus(2);
            } else if (getCmdType() == BLinkCmdType.CMD_BYE) {
                state.setSessStatus(4);
            }

            // Unlike the multi-session parser, the change-node list is set only when nodes exist,
            // so getChangeNodes can be null here.
            if (msgBody.changeNode != null && msgBody.changeNode.length > 0) {
                List<BlkChangeSessionNode> nodes = new ArrayList<BlkChangeSessionNode>();
                SessBody.MsgBody.ChangeSessionNode[] changeNodes = msgBody.changeNode;
                for (SessBody.MsgBody.ChangeSessionNode node : changeNodes) {
                    BlkChangeSessionNode blkNode = new BlkChangeSessionNode();
                    BlkAccount blkAccount1 = new BlkAccount();
                    blkAccount1.setUserName(new String(node.user.id));
                    blkAccount1.setAuthType(node.user.authtype);
                    blkNode.setBlkAccount(blkAccount1);
                    blkNode.setPreRight(node.getPreRight());
                    blkNode.setPreStat(node.getPreStat());
                    blkNode.setCurRight(node.getCurRight());
                    blkNode.setCurStat(node.getCurStat());
                    blkNode.setChangeSessionType(node.type);
                    nodes.add(blkNode);
                }
                state.setChangeNodes(nodes);
            }

        } catch (Exception e) {
            // Failures are logged and swallowed, and state may be left partly filled or null.
            BlkLogUtil.e(NtfSessStatusResponse.class.getSimpleName(), e.toString());
        }
    }



}
