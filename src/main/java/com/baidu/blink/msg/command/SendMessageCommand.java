/*
 * Serializes an outgoing chat message into a SessBody.MsgBody request whose command type the
 * caller chooses. createCommandBody copies the sender, receiver, one content entry, sinfo, adata,
 * eid and site id from the Message. It fills a missing sender from the signed-in user and looks up
 * the receiver's eid when the receiver type is 0, then serializes with ProtoUtil. createProtolBody
 * returns the body text captured during that call when debug or socket logging is on, and
 * otherwise the base text.
 */
package com.baidu.blink.msg.command;

import com.a.a.a.ProtoUtil;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.logic.FriendLogic;
import com.baidu.blink.model.Message;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.cg.CgTypes;
import com.baidu.protol.sess.SessBody;

public class SendMessageCommand extends BaseCommand {

    private final static String TAG = SendMessageCommand.class.getSimpleName();
    private Message message;

    private String pbLog = null;

    private String sinfo;
    private String adata;

    public SendMessageCommand(Message message, BLinkCmdType cmdType, String sinfo,
                              String adata) {
        super();
        this.cmdType = cmdType;
        this.msgType = BLinkMsgType.MSG_REQUEST;
        this.message = message;
        this.sinfo = sinfo;
        this.adata = adata;
    }

    @Override
    public byte[] createCommandBody() {
        byte[] result = null;
        SessBody.MsgBody body = new SessBody.MsgBody();

        body.setTotype(message.getToType());

        String fromId = message.getFromId();
        User user = null;
        // A null, empty or "0" sender id means the message comes from this account. The current
        // user's uid is written back into the passed Message, so the caller sees the change too.
        if (fromId == null || "0".equals(fromId) || "".equals(fromId)) {
            user = AccountUtil.getInstance().getNowUser();
            message.setFromId(user.getUid());
        }

        // Defaults to 1 if the conversion throws NumberFormatException; only the value 0 triggers
        // the eid lookup below.
        int message_toType = 1;
        try {
            message_toType = Integer.valueOf(message.getToType());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        CgTypes.User fromUser = new CgTypes.User();
        fromUser.id = message.getFromId().getBytes();
        // Auth type 4 is sent whenever the Message already carried a sender id: fromId "123"
        // leaves user null and yields 4. Otherwise the current user's auth type is used.
        fromUser.authtype = user == null ? 4 : user.getAuthType();
        body.from = fromUser;

        CgTypes.User toUser = new CgTypes.User();
        toUser.id = message.getToId().getBytes();
        // For receiver type 0 the receiver's eid comes from the cached csr entry; if no entry is
        // found the eid is left unset.
        if (message_toType == 0) {
            BlkCsrStatus csr = FriendLogic.getInstance().getCsrById(message.getToId());
            if (csr != null) {
                toUser.setEid(csr.getEid());
            }
        }
        toUser.authtype = message.getToAuthType();
        body.to = toUser;

        SessBody.MsgBody.Content content = new SessBody.MsgBody.Content();
        content.type = message.getMessageType();
        content.setTimestamp(message.getTimestamp());
        content.content = message.getContent().getBytes();

        body.content = new SessBody.MsgBody.Content[]{content};
        if (JudgementUtil.isNotEmpty(sinfo)) {
            body.setSinfo(sinfo.getBytes());
        }
        if (JudgementUtil.isNotEmpty(adata)) {
            body.setAdata(adata.getBytes());
        }

        body.eid = message.getEid();

        body.siteid = message.getSiteId();
        body.fromtype = 0;

        String sessionId = message.getSessionId();
        // Only CMD_CONTENT carries a session id, and then getSessionId must be non-null or
        // getBytes throws.
        if (cmdType == BLinkCmdType.CMD_CONTENT) {
            body.setSessionid(sessionId.getBytes());
        }

        result = ProtoUtil.toByteArray(body);
        if (BlkLogUtil.DEBUG || BlkLogUtil.isMySocketLogSwitch()) {
            pbLog = body.toString();
        }

        return result;
    }

    @Override
    protected String createProtolBody() {
        if (pbLog != null) {
            return pbLog;
        } else {
            return super.createProtolBody();
        }
    }
}
