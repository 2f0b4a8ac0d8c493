/*
 * Answers a received message that this client cannot show by sending its author a type-4 content
 * item. That item holds a small JSON text with status 1, the label "unable message", the escaped
 * original content and its message type. createCommandBody takes the session id from the
 * constructor, then from the cached visitor, then falls back to an empty string. It picks
 * CMD_CONTENT or CMD_OFF_CONTENT from that result, so cmdType is only final after that call. The
 * current user must be signed in.
 */
package com.baidu.blink.msg.command;

import com.a.a.a.ProtoUtil;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkVisitorStatus;
import com.baidu.blink.logic.FriendLogic;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.cg.CgTypes;
import com.baidu.protol.sess.SessBody;

public class UnknownCommand extends BaseCommand {

	private final static String TAG = UnknownCommand.class.getSimpleName();

	private BlkMessage message;

	/**
	 * Overwritten in createCommandBody with the resolved session id, so a later call reuses that
	 * value.
	 */
	private String sessionId;

	private String pbLog = null;

	private String sinfo;
	private String adata;

	public UnknownCommand(BlkMessage message, String sessionId, String sinfo,
			String adata) {
		super();
		this.cmdType = BLinkCmdType.CMD_CONTENT;
		this.msgType = BLinkMsgType.MSG_REQUEST;
		this.message = message;
		this.sessionId = sessionId;
		this.sinfo = sinfo;
		this.adata = adata;

	}

	@Override
	public byte[] createCommandBody() {
		User currentUser = AccountUtil.getInstance().getNowUser();

		SessBody.MsgBody body = new SessBody.MsgBody();

		// 发送方信息
		CgTypes.User senduser = new CgTypes.User();
		senduser.id = currentUser.getUid().getBytes();
		senduser.authtype = currentUser.getAuthType();
		body.from = senduser;

		// 接收方信息
		CgTypes.User receiver = new CgTypes.User();
		receiver.id = message.getFrom().getUserName().getBytes();
		receiver.authtype = message.getFrom().getAuthType();
		body.to = receiver;

		SessBody.MsgBody.Content content = new SessBody.MsgBody.Content();
		content.type = 4;
		content.setTimestamp(message.getTimestamp());
		content.content = new StringBuffer()
				.append("{\"status\":1,\"type\":\"unable message\", \"content\":\"")
				.append(escapeControlChars(message.getContent().replace("\\", "\\\\").replace("\"", "\\\"")))
				.append("\", \"mtype\":").append(message.getMsgType())
				.append("}").toString().getBytes();

		body.content = new SessBody.MsgBody.Content[]{content};
		// Stays 0 when the message's author is not a cached visitor.
		long siteId = 0;

		// sessionId
		BlkVisitorStatus visitor = FriendLogic.getInstance().getVisitorById(
				message.getFrom().getUserName());

		// 我的eid
		body.eid = currentUser.getEid();

		if (visitor != null) {
			if (JudgementUtil.isEmpty(sessionId)
					&& JudgementUtil.isNotEmpty(visitor.getSessionId())) {
				sessionId = visitor.getSessionId();
			}
			siteId = visitor.getSiteId();
		}

		if (JudgementUtil.isEmpty(sessionId)) {
			sessionId = "";
		}

		if (JudgementUtil.isNotEmpty(sinfo)) {
			body.setSinfo(sinfo.getBytes());
		}

		if (JudgementUtil.isNotEmpty(adata)) {
			body.setAdata(adata.getBytes());
		}

		body.setSessionid(sessionId.getBytes());
		body.eid = currentUser.getEid();
		body.siteid = siteId;
		body.fromtype = 0;
		body.setTotype(1);
		body.setReason("unable message".getBytes());

		// An empty resolved session means no live conversation, so the offline content command is
		// chosen instead.
		if (sessionId != null && !"".equals(sessionId)) {
			// 正在会话
			this.cmdType = BLinkCmdType.CMD_CONTENT;
			body.setSessionid(sessionId.getBytes());
		} else {
			this.cmdType = BLinkCmdType.CMD_OFF_CONTENT;
		}

		byte[] result = ProtoUtil.toByteArray(body);

		if (BlkLogUtil.DEBUG || BlkLogUtil.isMySocketLogSwitch()) {
			pbLog = body.toString();
		}

		return result;
	}

	private static String escapeControlChars(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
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
