/*
 * Decodes a session body into a BlkNtfSessionStatus describing the session, the sender's account
 * and role, and each participant whose right or status changed. Unlike join parsing, it fills no
 * join-specific fields and never reads a reason from adata, so the reason stays the raw one.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkChangeSessionNode;
import com.baidu.blink.entity.BlkNtfSessionStatus;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.sess.SessBody;

import java.util.ArrayList;
import java.util.List;

public class MultiResponse extends BLinkBaseResponse {

    private static final String TAG = MultiResponse.class.getSimpleName();
    private SessBody.MsgBody msgBody;

    /**
     * Null after a null body or a failure while decoding. It is partly filled if an exception
     * occurs after it is created.
     */
    private BlkNtfSessionStatus state;

    @Override
    protected String createProtolBody() {
        return msgBody == null ? "" : msgBody.toString();
    }

    public BlkNtfSessionStatus getState() {
        return state;
    }

    @Override
    protected void parseData(byte[] body) {
        try {
            // A null body marks the response failed with error type 10 and skips decoding.
            if (body == null) {
                setSuccess(false);
                setErrorReason("???????????body????");
                setErrorType(10);
            } else {
                msgBody = SessBody.MsgBody.parseFrom(body);
                // The raw reason goes to both the error reason and the state. adata and sinfo are
                // kept as strings without being parsed.
                setErrorReason(new String(msgBody.getReason()));
                state = new BlkNtfSessionStatus();
                state.setSiteId(msgBody.siteid);
                state.setSessionId(new String(msgBody.getSessionid()));
                state.setEid(msgBody.eid);
                BlkAccount blkAccount = new BlkAccount();
                blkAccount.setUserName(new String(msgBody.from.id));
                blkAccount.setAuthType(msgBody.from.authtype);
                state.setAccount(blkAccount);
                state.setReason(new String(msgBody.getReason()));
                state.setAdata(new String(msgBody.getAdata()));
                state.setSinfo(new String(msgBody.getSinfo()));
                state.setRole(msgBody.fromtype);
                List<BlkChangeSessionNode> nodeList = new ArrayList<BlkChangeSessionNode>();
                // Each change node keeps its user, previous and current right and status, and
                // change type. A null or empty array leaves an empty but non-null list.
                if (msgBody.changeNode != null && msgBody.changeNode.length > 0) {
                    for (SessBody.MsgBody.ChangeSessionNode item : msgBody.changeNode) {
                        BlkChangeSessionNode node = new BlkChangeSessionNode();
                        BlkAccount blkAccount2 = new BlkAccount();
                        blkAccount2.setUserName(new String(item.user.id));
                        blkAccount2.setAuthType(item.user.authtype);
                        node.setBlkAccount(blkAccount2);
                        node.setPreRight(item.getPreRight());
                        node.setPreStat(item.getPreStat());
                        node.setCurRight(item.getCurRight());
                        node.setCurStat(item.getCurStat());
                        node.setChangeSessionType(item.type);
                        nodeList.add(node);
                    }
                }
                state.setChangeNodes(nodeList);
            }

        } catch (Exception e) {
            BlkLogUtil.e(TAG, e.toString());
        }

    }
}
