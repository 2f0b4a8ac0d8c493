/*
 * Decodes a multi-session status notification body into a BlkNtfSessionStatus for callers of
 * getState. parseData parses the protobuf once and keeps the raw message in sessStat for
 * createProtolBody. It copies the site id, session id, eid, reason and adata, plus one
 * BlkChangeSessionNode per changed participant. A null body marks the response failed with error
 * type 10 and leaves state null.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkChangeSessionNode;
import com.baidu.blink.entity.BlkNtfSessionStatus;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.login_protocol.Login;
import com.baidu.protol.sess.SessBody;

import java.util.ArrayList;
import java.util.List;

public class NtfMultiSessStatusResponse extends BLinkBaseResponse {

    private static final String TAG = NtfMultiSessStatusResponse.class.getSimpleName();

    /**
     * Raw decoded message. It stays null until parseData succeeds, and until then createProtolBody
     * yields an empty string.
     */
    private Login.notify_sess_stat sessStat;
    private BlkNtfSessionStatus state;
    
    @Override
    protected String createProtolBody() {
        return sessStat != null ? sessStat.toString() : "";
    }
    
    public BlkNtfSessionStatus getState() {
        return state;
    }


    @Override
    protected void parseData(byte[] body) {
        try {
            if(body == null){
                setSuccess(false);
                setErrorReason("???????????body????");
                setErrorType(10);
            } else {
                sessStat = Login.notify_sess_stat.parseFrom(body);
                // The reason is stored twice: once as the response's error reason and once on the
                // state object.
                setErrorReason(new String(sessStat.getReason()));
                state = new BlkNtfSessionStatus();
                state.setSiteId(sessStat.getSiteid());
                state.setSessionId(new String(sessStat.sessionid));
                state.setEid(sessStat.eid);
                state.setReason(new String(sessStat.getReason()));
                state.setAdata(new String(sessStat.getAdata()));
                
                // The node list is attached even when the body has no nodes, so after a successful
                // parse getChangeNodes gives an empty list rather than null.
                List<BlkChangeSessionNode> nodes = new ArrayList<BlkChangeSessionNode>();
                if(sessStat.csrs != null && sessStat.csrs.length>0 ){
                    for(SessBody.MsgBody.ChangeSessionNode node : sessStat.csrs){
                        BlkChangeSessionNode blkNode = new BlkChangeSessionNode();
                        BlkAccount blkAccount = new BlkAccount();
                        blkAccount.setUserName(new String(node.user.id));
                        blkAccount.setAuthType(node.user.authtype);
                        blkNode.setBlkAccount(blkAccount);
                        blkNode.setPreRight(node.getPreRight());
                        blkNode.setPreStat(node.getPreStat());
                        blkNode.setCurRight(node.getCurRight());
                        blkNode.setCurStat(node.getCurStat());
                        blkNode.setChangeSessionType(node.type);
                        nodes.add(blkNode);
                    }
                }
                state.setChangeNodes(nodes);
            }
        } catch (Exception e){
            // A parse or copy failure is only logged. state may then be null or partly filled, and
            // the success flag is not changed here.
            BlkLogUtil.e(TAG, e.toString());
        }
    }

}
