/*
 * Builds the CMD_AGT_GET_COMSTAT request, which asks for the online status of given visitors and
 * customer-service users. The constructor converts each BlkVisitor and BlkCsr into a vst_node or
 * csr_node at once, so later changes to the passed lists or entities do not reach the request.
 * createCommandBody then adds the requesting user and copies the node lists into the message
 * arrays.
 */
package com.baidu.blink.msg.command;

import com.a.a.a.ProtoUtil;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkBaseUser;
import com.baidu.blink.entity.BlkCsr;
import com.baidu.blink.entity.BlkVisitor;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.cg.CgTypes;
import com.baidu.protol.login_protocol.Login;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取用户在线状态
 * 访客、客服状态获取的命令
 *
 */
public class GetFriendStatusCommand extends BaseCommand {

    private static final String TAG = GetFriendStatusCommand.class.getSimpleName();
    private List<Login.agt_getcomstat.vst_node> vstNodes = new ArrayList<>();
    private List<Login.agt_getcomstat.csr_node> csrNodes = new ArrayList<>();
    private String pbLog;

    public GetFriendStatusCommand(List<BlkVisitor> visitors, List<BlkCsr> csrs) {
        this.cmdType = BLinkCmdType.CMD_AGT_GET_COMSTAT;
        this.msgType = BLinkMsgType.MSG_REQUEST;
        // A null or empty list just leaves the matching node list empty. Visitor nodes carry a
        // site id, while csr nodes do not.
        if(visitors != null && visitors.size() > 0) {
            for(BlkVisitor v : visitors) {
                Login.agt_getcomstat.vst_node node = new Login.agt_getcomstat.vst_node();
                node.device = v.getDevice();
                node.eid = v.getEid();
                node.setSiteid(v.getSiteId());
                CgTypes.User visitor = new CgTypes.User();
                visitor.authtype = v.getAccount().getAuthType();
                visitor.id = v.getAccount().getUserName().getBytes();
                node.user = visitor;
                this.vstNodes.add(node);
            }
        }

        if(csrs != null && csrs.size() > 0) {
            // Each element is read as a BlkBaseUser, so only its device, eid and account go into
            // the node.
            for(BlkBaseUser c : csrs) {
                Login.agt_getcomstat.csr_node node = new Login.agt_getcomstat.csr_node();
                node.device = c.getDevice();
                node.eid = c.getEid();
                CgTypes.User csr = new CgTypes.User();
                csr.authtype = c.getAccount().getAuthType();
                csr.id = c.getAccount().getUserName().getBytes();
                node.user = csr;
                this.csrNodes.add(node);
            }
        }
    }

    @Override
    public byte[] createCommandBody() {
        User user = AccountUtil.getInstance().getNowUser();

        Login.agt_getcomstat gcs = new Login.agt_getcomstat();
        // Without a logged-in user the request is still built, just without user, eid and token,
        // and the node arrays are added either way. vstNodes is created at its declaration and
        // never reassigned, so its null test always passes.
        if (user != null && this.vstNodes != null) {
            CgTypes.User u = new CgTypes.User();
            u.id = ("" + user.getUid()).getBytes();
            u.authtype = user.getAuthType();
            gcs.user = u;

            gcs.eid = (user.getEid());
            if (user.getToken() != null) {
                gcs.setToken((user.getToken()).getBytes());
            }
        }

        // Arrays are allocated only when there are nodes. For example, two visitors and no csrs
        // give a visitors array of length 2 and leave csrs unset.
        if(this.vstNodes.size() > 0) {
            gcs.visitors = new Login.agt_getcomstat.vst_node[this.vstNodes.size()];
            for(int i = 0; i < this.vstNodes.size(); i++) {
                gcs.visitors[i] = this.vstNodes.get(i);
            }
        }

        if(this.csrNodes.size() > 0) {
            gcs.csrs = new Login.agt_getcomstat.csr_node[this.csrNodes.size()];
            for(int i = 0; i < this.csrNodes.size(); i++) {
                gcs.csrs[i] = this.csrNodes.get(i);
            }
        }
        byte[] bs = ProtoUtil.toByteArray(gcs);
        if (BlkLogUtil.DEBUG || BlkLogUtil.isMySocketLogSwitch()) {
            pbLog = gcs.toString();
        }
        return bs;
    }

    @Override
    protected String createProtolBody() {
        return pbLog != null ? pbLog : super.createProtolBody();
    }
}
