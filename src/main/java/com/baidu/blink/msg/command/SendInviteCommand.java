/*
 * Builds the request body that invites a visitor into a session on behalf of the signed-in
 * account. createCommandBody fills a SessBody.MsgBody from the current user as sender, the
 * visitor's account as receiver, and the optional sinfo and adata strings, then serializes it with
 * ProtoUtil. createProtolBody then returns the body's text form, which is captured only when debug
 * or socket logging is on and only after createCommandBody has run.
 */
package com.baidu.blink.msg.command;

import com.a.a.a.ProtoUtil;
import com.baidu.blink.application.Constant;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkVisitorStatus;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.cg.CgTypes;
import com.baidu.protol.sess.SessBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SendInviteCommand extends BaseCommand {

	private BlkVisitorStatus visitorState;

	/**
	 * Text of the last built body; stays null until createCommandBody runs with logging enabled,
	 * so createProtolBody falls back to the base text.
	 */
	private String pbLog = null;

	private String sinfo;
	private String adata;

	/**
	 * 邀请访客的command
	 * 
	 * @param visitorState
	 *            所要操作的访客
	 * 
	 * @param sinfo
	 * @param adata
	 */
	public SendInviteCommand(BlkVisitorStatus visitorState, String sinfo,
			String adata) {
		super();
		this.cmdType = BLinkCmdType.CMD_INVITE;
		this.msgType = BLinkMsgType.MSG_REQUEST;
		this.visitorState = visitorState;
		this.sinfo = sinfo;
		this.adata = adata;
	}

	@Override
	public byte[] createCommandBody() {
		byte[] result = null;
		// Expects a signed-in user, since its eid, uid and auth type are read directly from the
		// returned object.
		User myUser = AccountUtil.getInstance().getNowUser();
		int tempEid = myUser.getEid();
		String tempUid = myUser.getUid();
		SessBody.MsgBody body = new SessBody.MsgBody();
		//发送方信息
		CgTypes.User fromUser = new CgTypes.User();
		fromUser.id = tempUid.getBytes();
		fromUser.authtype = myUser.getAuthType();
		body.from = fromUser;
		body.fromtype = 0;
		//接收方信息
		CgTypes.User toUser = new CgTypes.User();
		toUser.id = visitorState.getAccount().getUserName().getBytes();
		toUser.authtype = visitorState.getAccount().getAuthType();
		body.to = toUser;
		// Sender type 0 and receiver type 1 here, while the takeover and transfer commands use
		// receiver type 0 for a csr target.
		body.setTotype(1);
		//分组id
		body.siteid = visitorState.getSiteId();
		body.eid = tempEid;
		if (JudgementUtil.isNotEmpty(sinfo)) {
			body.setSinfo(sinfo.getBytes());
		}
		if (JudgementUtil.isNotEmpty(adata)) {
			//Server约定：如果有原因就放原因，否则不放
			try {
				// Malformed adata only loses the reason, because the exception is printed and
				// adata is still attached raw below. For example, adata whose REASON_KEY maps to
				// "busy" yields reason "busy" plus the full adata.
				JSONObject jsonObject = new JSONObject(adata);
				if (jsonObject.has(Constant.REASON_KEY)) {
					String reason = jsonObject.getString(Constant.REASON_KEY);
					body.setReason(reason.getBytes());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			body.setAdata(adata.getBytes());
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
