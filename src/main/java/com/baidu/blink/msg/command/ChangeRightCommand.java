/*
 * Builds the CMD_SESS_CHANGE_RIGHT request for a given site and session. It is a SessBody.MsgBody
 * addressed both from and to the logged-in user, with one ChangeSessionNode that names that user
 * and moves their right from 1 to 0. A reason can be lifted out of adata when adata is JSON.
 */
package com.baidu.blink.msg.command;

import com.a.a.a.ProtoUtil;
import com.baidu.blink.application.Constant;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.cg.CgTypes;
import com.baidu.protol.sess.SessBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeRightCommand extends BaseCommand {
	private static final String TAG = ChangeRightCommand.class.getSimpleName();
	private String sessionId;
	private long siteId;
	private String sinfo;
	private String adata;
	private String pbLog;

	public ChangeRightCommand(long siteId, String sessionId, String sinfo, String adata) {

		this.cmdType = BLinkCmdType.CMD_SESS_CHANGE_RIGHT;
		this.msgType = BLinkMsgType.MSG_REQUEST;

		this.siteId = siteId;
		this.sessionId = sessionId;
		this.sinfo = sinfo;
		this.adata = adata;
	}

	@Override
	public byte[] createCommandBody() {
		SessBody.MsgBody mb;
		byte[] bs = null;
		User user = AccountUtil.getInstance().getNowUser();
		if (user != null) {
			mb = new SessBody.MsgBody();
			// from
			CgTypes.User fromUser = new CgTypes.User();
			fromUser.id = ("" + user.getUid()).getBytes();
			fromUser.authtype = user.getAuthType();
			mb.from = fromUser;
			mb.fromtype = 0;

			// to
			CgTypes.User toUser = new CgTypes.User();
			toUser.id = ("" + user.getUid()).getBytes();
			toUser.authtype = user.getAuthType();
			mb.to = toUser;
			mb.setTotype(0);
			mb.eid = user.getEid();
			mb.setSessionid(sessionId.getBytes());
			mb.siteid = this.siteId;

			if (JudgementUtil.isNotEmpty(sinfo)) {
				mb.setSinfo(sinfo.getBytes());
			}

			if (JudgementUtil.isNotEmpty(adata)) {
				/**
				 * 查看是否存在原因。如果有则设置原因,原因添加在adata中
				 * */
				try {
					// If adata has the key, its string value becomes the reason. If adata is not
					// valid JSON, the error is only printed, and adata is still sent as raw bytes
					// below.
					JSONObject jso = new JSONObject(adata);
					if (jso.has(Constant.REASON_KEY)) {
						mb.setReason((jso.getString(Constant.REASON_KEY)).getBytes());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				mb.setAdata(adata.getBytes());
			}

			SessBody.MsgBody.ChangeSessionNode node = new SessBody.MsgBody.ChangeSessionNode();
			// The node reuses the same User object as mb.to, so both name the logged-in user.
			node.user = toUser;
			node.setPreRight(1);
			node.setCurRight(0);
			node.type = 2;

			mb.changeNode = new SessBody.MsgBody.ChangeSessionNode[]{node};
			bs = ProtoUtil.toByteArray(mb);
			if (BlkLogUtil.DEBUG || BlkLogUtil.isMySocketLogSwitch()) {
				pbLog = mb.toString();
			}
		}
		return bs;
	}

	@Override
	protected String createProtolBody() {
		return pbLog != null ? pbLog : super.createProtolBody();
	}
}
