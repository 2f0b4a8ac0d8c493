/*
 * Builds the request by which the signed-in account leaves a session identified by a site id and a
 * session id. Both constructors produce a body sent from the current user to itself with receiver
 * type 0. The optional csr state only decides whether the receiver is a separate copy of the
 * sender. createCommandBody returns null when no user is signed in; otherwise it serializes the
 * body and, with logging on, keeps its text for createProtolBody.
 */
package com.baidu.blink.msg.command;

import com.a.a.a.ProtoUtil;
import com.baidu.blink.application.Constant;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.cg.CgTypes;
import com.baidu.protol.sess.SessBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UnjoinCommand extends BaseCommand {

	private final static String TAG = UnjoinCommand.class.getSimpleName();

	/**
	 * Set only by the second constructor; when it is null, the sender object itself is reused as
	 * receiver.
	 */
	private BlkCsrStatus csrState;

	private long siteId;
	private String sessionId;

	private String pbLog = null;

	private String sinfo;
	private String adata;

	public UnjoinCommand(long siteId, String sessionId, String sinfo,
			String adata) {
		super();
		this.cmdType = BLinkCmdType.CMD_UNJOIN;
		this.msgType = BLinkMsgType.MSG_REQUEST;
		this.sessionId = sessionId;
		this.siteId = siteId;
		this.sinfo = sinfo;
		this.adata = adata;
	}

	public UnjoinCommand(BlkCsrStatus csrState, long siteId, String sessionId,
			String sinfo, String adata) {
		super();
		this.cmdType = BLinkCmdType.CMD_UNJOIN;
		this.msgType = BLinkMsgType.MSG_REQUEST;
		this.sessionId = sessionId;
		this.siteId = siteId;
		this.csrState = csrState;
		this.sinfo = sinfo;
		this.adata = adata;

	}

	@Override
	public byte[] createCommandBody() {
		byte[] result = null;
		User user = AccountUtil.getInstance().getNowUser();
		if (user != null) {
			SessBody.MsgBody body = new SessBody.MsgBody();
			// 发送方信息
			CgTypes.User fromUser = new CgTypes.User();
			fromUser.id = ("" + user.getUid()).getBytes();
			fromUser.authtype = user.getAuthType();
			body.from = fromUser;
			body.fromtype = 0;
			// 接收方信息，还是自己
			if (csrState == null) {
				body.to = fromUser;
			} else {
				CgTypes.User toUser = new CgTypes.User();
				toUser.id = ("" + user.getUid()).getBytes();
				toUser.authtype = user.getAuthType();
				body.to = toUser;
			}
			body.setTotype(0);
			if (JudgementUtil.isNotEmpty(sinfo)) {
				body.setSinfo(sinfo.getBytes());
			}

			if (JudgementUtil.isNotEmpty(adata)) {
				try {
					// A reason key in adata is copied to the reason field. Invalid JSON is
					// printed, and adata is still sent whole.
					JSONObject jsonObject = new JSONObject(adata);
					if (jsonObject.has(Constant.REASON_KEY)) {
						String reason = jsonObject
								.getString(Constant.REASON_KEY);
						body.setReason(reason.getBytes());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				body.setAdata(adata.getBytes());
			}
			body.eid = user.getEid();
			// sessionId must be non-null here, as getBytes is called on it directly.
			body.setSessionid(sessionId.getBytes());
			body.siteid = siteId;

			result = ProtoUtil.toByteArray(body);
			if (BlkLogUtil.DEBUG || BlkLogUtil.isMySocketLogSwitch()) {
				pbLog = body.toString();
			}
		}
		return result;

	}

	@Override
	protected String createProtolBody() {
		if (pbLog != null) {
			return pbLog;
		}
		return super.createProtolBody();
	}

}
