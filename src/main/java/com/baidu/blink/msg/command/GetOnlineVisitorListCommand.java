/*
 * Builds the CMD_AGT_GET_COMLIST request for the online visitor list. It is a Login.agt_getcomlist
 * carrying only the logged-in user's identity, eid and, when present, token.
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
 * 获取在线访客列表的命令
 *
 */
public class GetOnlineVisitorListCommand extends BaseCommand {
    private static final String TAG = GetOnlineVisitorListCommand.class.getSimpleName();
    private String pbLog;

    public GetOnlineVisitorListCommand() {
        super();
        this.cmdType = BLinkCmdType.CMD_AGT_GET_COMLIST;
        this.msgType = BLinkMsgType.MSG_REQUEST;
    }

    @Override
    public byte[] createCommandBody() {
        // Stays null when nobody is logged in, so the packet is built with a null body and no
        // messageSize.
        byte[] bs = null;

        User user = AccountUtil.getInstance().getNowUser();
        if (user != null) {
            Login.agt_getcomlist lu = new Login.agt_getcomlist();
            CgTypes.User u = new CgTypes.User();
            u.id = user.getUid().getBytes();
            u.authtype = user.getAuthType();
            lu.user = u;
            lu.eid = (user.getEid());
            if (user.getToken() != null) {
                lu.setToken((user.getToken()).getBytes());
            }
            bs = ProtoUtil.toByteArray(lu);
            // The text dump is kept only under debug or socket logging, so that toString can print
            // the message fields.
            if (BlkLogUtil.DEBUG || BlkLogUtil.isMySocketLogSwitch()) {
                pbLog = lu.toString();
            }
        }

        return bs;
    }

    @Override
    protected String createProtolBody() {
        return pbLog != null ? pbLog : super.createProtolBody();
    }
}
