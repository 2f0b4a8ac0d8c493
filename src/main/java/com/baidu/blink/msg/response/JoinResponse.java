/*
 * Turns a session body received for a join command into a BlkNtfSessionStatus, which callers read
 * through getState(). parseData decodes the bytes and copies the session, sender and reason
 * fields. A reason found inside the JSON adata replaces the plain one, and each change node is
 * converted. Which extra fields are filled depends on getCmdType(), so the command type must be
 * set before parseData is called.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.application.Constant;
import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkChangeSessionNode;
import com.baidu.blink.entity.BlkNtfSessionStatus;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.sess.SessBody;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JoinResponse extends BLinkBaseResponse {

    private static final String TAG = JoinResponse.class.getSimpleName();
    private SessBody.MsgBody msgBody;

    /**
     * Stays null until a non-null body parses. After an exception raised past its creation,
     * getState() returns a partly filled object.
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
            // A missing body marks the response failed with error type 10 and leaves state null,
            // so callers must check getState() before use.
            if (body == null) {
                setSuccess(false);
                setErrorReason("???????????body????");
                setErrorType(10);
            } else {
                msgBody = SessBody.MsgBody.parseFrom(body);
                // The error reason keeps the raw reason bytes even when the state's reason is
                // later replaced from adata.
                setErrorReason(new String(msgBody.getReason()));
                state = new BlkNtfSessionStatus();
                state.setSiteId(msgBody.siteid);
                state.setSessionId(new String(msgBody.getSessionid()));
                state.setEid(msgBody.eid);
                BlkAccount account = new BlkAccount();
                account.setUserName(new String(msgBody.from.id));
                account.setAuthType(msgBody.from.authtype);
                state.setAccount(account);
                state.setRole(msgBody.fromtype);
                state.setReason(new String(msgBody.getReason()));
                state.setAdata(new String(msgBody.getAdata()));
                // Non-empty adata is parsed as a JSON object. If it has the Constant.REASON_KEY
                // entry, that string replaces the reason set just above. Malformed JSON throws,
                // the exception is only logged, and state is left without change nodes or join
                // fields.
                if (JudgementUtil.isNotEmpty(state.getAdata())) {
                    JSONObject obj = new JSONObject(state.getAdata());
                    if (obj.has(Constant.REASON_KEY)) {
                        String reason = obj.getString(Constant.REASON_KEY);
                        state.setReason(reason);
                    }
                }
                state.setSinfo(new String(msgBody.getSinfo()));
                List<BlkChangeSessionNode> nodeList = new ArrayList<BlkChangeSessionNode>();
                if (msgBody.changeNode != null && msgBody.changeNode.length > 0) {
                    for (SessBody.MsgBody.ChangeSessionNode item : msgBody.changeNode) {
                        BlkChangeSessionNode node = new BlkChangeSessionNode();
                        BlkAccount blkAccount = new BlkAccount();
                        blkAccount.setUserName(new String(item.user.id));
                        blkAccount.setAuthType(item.user.authtype);
                        node.setBlkAccount(blkAccount);
                        node.setPreRight(item.getPreRight());
                        node.setPreStat(item.getPreStat());
                        node.setCurRight(item.getCurRight());
                        node.setCurStat(item.getCurStat());
                        node.setChangeSessionType(item.type);
                        nodeList.add(node);
                    }
                }
                // Join packets also carry a join type and action. A join reply copies sinfo again,
                // and any other command gets neither.
                if (getCmdType() == BLinkCmdType.CMD_JOIN) {
                    state.setJoinType(msgBody.getJoinType());
                    state.setJoinAction(msgBody.getJoinAction());
                } else if (getCmdType() == BLinkCmdType.CMD_JOIN_REPLY) {
                    state.setSinfo(new String(msgBody.getSinfo()));
                }

                state.setChangeNodes(nodeList);
            }

        } catch (Exception e) {
            BlkLogUtil.e(TAG, e.toString());
        }

    }
}
