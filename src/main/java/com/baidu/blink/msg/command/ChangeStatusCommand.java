/*
 * Builds the CMD_AGT_CHANG_STAT request that sets the logged-in user's status to the value given
 * at construction. It is a Login.agt_changestat message holding the user, the eid, a fixed device
 * of 1 and, when present, the user's token.
 */
package com.baidu.blink.msg.command;

import com.a.a.a.ProtoUtil;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.cg.CgTypes;
import com.baidu.protol.login_protocol.Login;

/**
 * 改变当前用户在线状态的命令
 *
 */
public class ChangeStatusCommand extends BaseCommand {

    private int toStatus;
    private String pbLog;

    public ChangeStatusCommand(int toStatus) {
        cmdType = BLinkCmdType.CMD_AGT_CHANG_STAT;
        msgType = BLinkMsgType.MSG_REQUEST;
        this.toStatus = toStatus;
    }

    @Override
    public byte[] createCommandBody() {

        // Without a logged-in user the body is an empty array. The token field is left unset when
        // the user has no token.
        byte[] bs = new byte[0];
        User user = AccountUtil.getInstance().getNowUser();
        if (user != null) {
            Login.agt_changestat cs = new Login.agt_changestat();
            CgTypes.User u = new CgTypes.User();
            u.id = ("" + user.getUid()).getBytes();
            u.authtype = user.getAuthType();
            cs.user = u;
            cs.eid = user.eid;
            cs.device = 1;
            cs.status = this.toStatus;
            if (user.getToken() != null) {
                cs.setToken(user.getToken().getBytes());
            }

            bs = ProtoUtil.toByteArray(cs);
            if (BlkLogUtil.DEBUG || BlkLogUtil.isMySocketLogSwitch()) {
                pbLog = cs.toString();
            }
        }

        return bs;
    }

    @Override
    protected String createProtolBody() {
        return pbLog != null ? pbLog : super.createProtolBody();
    }
}
