/*
 * Decodes a visitor status notification into the public ntfVisitorState. It copies the account,
 * device, status, last status, session id, visitor info, site id and reason. getStatus exposes the
 * raw protobuf message instead.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkNtfVisitorStatus;
import com.baidu.protol.login_protocol.Login;

public class NtfVisitorStatusResponse extends BLinkBaseResponse {
    
    private static final String TAG = NtfVisitorStatusResponse.class.getSimpleName();
    public BlkNtfVisitorStatus ntfVisitorState;
    
    private Login.notify_vst_stat visitorStat;

    @Override
    protected String createProtolBody() {
        return visitorStat != null ? visitorStat.toString() : "";
    }
    
    public Login.notify_vst_stat getStatus() {
        return visitorStat;
    }

    @Override
    protected void parseData(byte[] body) {
        try {
            // Created before parsing, so a malformed body leaves an empty but non-null object.
            ntfVisitorState = new BlkNtfVisitorStatus();
            visitorStat = Login.notify_vst_stat.parseFrom(body);
            BlkAccount account = new BlkAccount();
            account.setAuthType(visitorStat.user.authtype);
            account.setUserName(new String(visitorStat.user.id));
            ntfVisitorState.setAccount(account);
            ntfVisitorState.setDevice(visitorStat.device);
            ntfVisitorState.setStatus(visitorStat.status);
            ntfVisitorState.setSessionId(new String(visitorStat.getSessionid()));
            ntfVisitorState.setInfo(new String(visitorStat.getVisitorInfo()));
            ntfVisitorState.setSiteId(visitorStat.siteid);
            ntfVisitorState.setReason(new String(visitorStat.getReason()));
            ntfVisitorState.setLastStatus(visitorStat.getLststatus());
        }catch (Exception e){
            // Errors only print a stack trace. visitorStat may then stay null, which makes
            // createProtolBody return an empty string.
            e.printStackTrace();
        }
    }

}
