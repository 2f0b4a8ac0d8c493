/*
 * Builds a CMD_JOIN_REPLY session message from the logged-in agent to a target agent, answering a
 * join for a session with the given join action. The sender and eid come from AccountUtil when the
 * body is created. If no user is logged in, the result is null. When socket logging is on, the
 * message text goes to pbLog for createProtolBody.
 */
package com.baidu.blink.msg.command;

import com.google.protobuf.nano.MessageNano;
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

public class ReplyJoinCommand extends BaseCommand {

	private static final String TAG  = ReplyJoinCommand.class.getSimpleName();

	private BlkCsrStatus targetCsr;
	private long siteId;
	private String sessionId;
	private String sinfo;
	private String adata;
	private int joinAction;

	private String pbLog;

	public ReplyJoinCommand(BlkCsrStatus targetCsr, long siteId, String sessionId, int joinAction, String sinfo, String adata) {
		cmdType = BLinkCmdType.CMD_JOIN_REPLY;
		msgType = BLinkMsgType.MSG_REQUEST;
		this.sessionId = sessionId;
		this.siteId = siteId;
		this.sinfo = sinfo;
		this.targetCsr = targetCsr;
		this.joinAction = joinAction;
		this.adata = adata;
	}

	@Override
	public byte[] createCommandBody() {
		byte[] binarySource = null;

		User me = AccountUtil.getInstance().getNowUser();
		// A null sinfo falls back to the current user's nickname, or to an empty string when there
		// is no user or nickname. The result is stored back into the field, so later calls keep
		// that first value. An empty sinfo is then left out of the message.
		sinfo = sinfo == null ? ((me == null || me.getNickname()==null) ? "" : me.getNickname()) : sinfo;
		if(me != null){

			SessBody.MsgBody replyJoin = new SessBody.MsgBody();

			CgTypes.User me2 = new CgTypes.User();
			me2.id = new String(""+me.getUid()).getBytes();
			me2.authtype = me.getAuthType();
			replyJoin.from = me2;
			replyJoin.fromtype = 0;

			CgTypes.User to = new CgTypes.User();
			to.id = targetCsr.getAccount().getUserName().getBytes();
			to.authtype = targetCsr.getAccount().getAuthType();
			replyJoin.to = to;
			// Both ends are sent with type 0, whereas the monitor message marks its visitor
			// recipient with 1.
			replyJoin.setTotype(0);

			replyJoin.eid = me.getEid();
			replyJoin.setSessionid(sessionId.getBytes());
			replyJoin.siteid = siteId;
			replyJoin.setJoinAction(joinAction);
			if(JudgementUtil.isNotEmpty(sinfo)) {
				replyJoin.setSinfo(sinfo.getBytes());
			}
			// As in the monitor command, a reason key in the adata JSON is copied to the reason
			// field, bad JSON is only logged, and the raw adata is always attached when it is
			// non-empty.
			if (JudgementUtil.isNotEmpty(adata)) {
				try {
					JSONObject adataJson = new JSONObject(adata);
					if (adataJson.has(Constant.REASON_KEY)) {
						replyJoin.setReason(adataJson.getString(Constant.REASON_KEY).getBytes());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				replyJoin.setAdata(adata.getBytes());
			}

			binarySource = MessageNano.toByteArray(replyJoin);
			if (BlkLogUtil.DEBUG || BlkLogUtil.isMySocketLogSwitch()) {
				// 组装PB请求日志
				pbLog = replyJoin.toString();
			}
		}
		return binarySource;
	}

	@Override
	protected String createProtolBody() {
		return pbLog != null ? pbLog : super.createProtolBody();
	}
}
