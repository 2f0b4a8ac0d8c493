/*
 * Builds the request in which the signed-in account takes over a visitor's session, addressed to
 * the csr given to the constructor. createCommandBody sets the current user as sender and the
 * csr's account as receiver with type 0, and takes the session and site id from the visitor. It
 * supplies a nickname-only sinfo when none is given, then serializes the body. Without a signed-in
 * user it returns null and builds nothing.
 */
package com.baidu.blink.msg.command;

import com.a.a.a.ProtoUtil;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkCsrStatus;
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

public class TakeOverCommand extends BaseCommand {

	private final static String TAG = TakeOverCommand.class.getSimpleName();

	private BlkCsrStatus blkCsr;

	private String pbLog = null;
	private String sinfo;
	private String adata;

	private BlkVisitorStatus visitorState;

	/**
	 * 接管会话的command
	 *
	 * @param blkCsr
	 *            所要操作的blkCsr
	 * @param sinfo
	 * @param adata
	 */
	public TakeOverCommand(BlkVisitorStatus visitorState, BlkCsrStatus blkCsr,
			String sinfo, String adata) {
		super();
		this.cmdType = BLinkCmdType.CMD_TAKEOVER;
		this.msgType = BLinkMsgType.MSG_REQUEST;
		this.blkCsr = blkCsr;
		this.visitorState = visitorState;
		this.sinfo = sinfo;
		this.adata = adata;

	}

	@Override
	public byte[] createCommandBody() {
		byte[] result = null;

		User myUser = AccountUtil.getInstance().getNowUser();
		// With no current user the result stays null and pbLog is not set, so createProtolBody
		// falls back to the base text.
		if (myUser != null) {
			SessBody.MsgBody body = new SessBody.MsgBody();
			body.eid = myUser.getEid();
			body.setPush(0);
			CgTypes.User fromUser = new CgTypes.User();
			// Concatenating with "" turns a null uid into the text "null" instead of throwing.
			fromUser.id = ("" + myUser.getUid()).getBytes();
			fromUser.authtype = myUser.getAuthType();
			body.from = fromUser;
			body.fromtype = 0;
			CgTypes.User toUser = new CgTypes.User();
			toUser.id = blkCsr.getAccount().getUserName().getBytes();
			toUser.authtype = blkCsr.getAccount().getAuthType();
			body.to = toUser;
			// 指定toType=0csr受邀方
			body.setTotype(0);
			// The visitor state must hold a session id, since getBytes is called on it directly.
			body.setSessionid(visitorState.getSessionId().getBytes());
			body.siteid = visitorState.getSiteId();
			if (JudgementUtil.isNotEmpty(sinfo)) {
				body.setSinfo(sinfo.getBytes());
			} else {
				// The default sinfo carries the current user's own nickname, e.g.
				// {"nickname":"agent1"}.
				JSONObject jo = new JSONObject();
				try {
					jo.put("nickname", myUser.getNickname());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				body.setSinfo(jo.toString().getBytes());
			}
			if (JudgementUtil.isNotEmpty(adata)) {
				body.setAdata(adata.getBytes());
			}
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
		} else {
			return super.createProtolBody();

		}
	}

}
