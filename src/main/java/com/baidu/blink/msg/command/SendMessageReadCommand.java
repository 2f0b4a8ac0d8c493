/*
 * Builds the same SessBody.MsgBody as the plain send-message command, but takes every field
 * straight from the Message without consulting the signed-in account. That includes the sender's
 * id, auth type and fromtype and the systime. The caller picks the command type. createCommandBody
 * serializes the body with ProtoUtil and, with debug or socket logging on, keeps its text for
 * createProtolBody.
 */
package com.baidu.blink.msg.command;

import com.a.a.a.ProtoUtil;
import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.logic.FriendLogic;
import com.baidu.blink.model.Message;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.cg.CgTypes;
import com.baidu.protol.sess.SessBody;

public class SendMessageReadCommand extends BaseCommand {

	private final static String TAG = "SendMessageCommand";
	private Message message;

	private String pbLog = null;

	private String sinfo;
	private String adata;

	public SendMessageReadCommand(Message message, BLinkCmdType cmdType,
			String sinfo, String adata) {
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

		CgTypes.User fromUser = new CgTypes.User();
		// The Message must carry a sender id, because nothing here falls back to the current user.
		fromUser.id = message.getFromId().getBytes();
		fromUser.authtype = message.getFromAuthType();
        BlkLogUtil.i("wtf","SendMessageReadCommand->"+message.getFromAuthType());
		body.from = fromUser;

		CgTypes.User toUser = new CgTypes.User();
		toUser.id = message.getToId().getBytes();
		// Receiver type 0 pulls the eid from the cached csr entry, leaving it unset when no entry
		// matches.
		if (message.getToType() == 0) {
			BlkCsrStatus csr = FriendLogic.getInstance().getCsrById(
					message.getToId());
			if (csr != null) {
				toUser.setEid(csr.getEid());
			}
		}
		toUser.authtype = message.getToAuthType();
		body.to = toUser;

		SessBody.MsgBody.Content content = new SessBody.MsgBody.Content();
		int type = message.getMessageType();
		// A message type of -1 is sent as 0; any other value passes through unchanged.
		if (type == -1) {
			content.type = 0;
		} else {
			content.type = type;
		}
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
		body.fromtype = message.getFromType();
		body.setSystime(message.getSystime());

		String sessionId = message.getSessionId();
		// The session id is attached only for CMD_CONTENT, which then requires a non-null session
		// id.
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
