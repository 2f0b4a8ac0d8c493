/*
 * Wraps a plain string in a Webmsg.MsgBody tagged with the signed-in user's auth type and
 * serializes it as a CMD_WEB_MESSAGE request. The body's text is kept for createProtolBody only
 * when debug or socket logging is on.
 */
package com.baidu.blink.msg.command;

import com.a.a.a.ProtoUtil;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.webmsg.Webmsg;

public class SendWebMessageCommand extends BaseCommand {

	private final static String TAG = SendMessageCommand.class.getSimpleName();

	private String message;

	private String pbLog = null;

	public SendWebMessageCommand(String message) {
		super();
		this.cmdType = BLinkCmdType.CMD_WEB_MESSAGE;
		this.msgType = BLinkMsgType.MSG_REQUEST;
		this.message = message;
	}

	@Override
	public byte[] createCommandBody() {
		byte[] result = null;

		Webmsg.MsgBody body = new Webmsg.MsgBody();
		body.msg = message.getBytes();
		// Requires a current user, because getNowUser's result is dereferenced directly.
		body.authtype = AccountUtil.getInstance()
				.getNowUser().getAuthType();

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
