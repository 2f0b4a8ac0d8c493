/*
 * Builds the CMD_BYE request body. It is a SessBody.MsgBody sent from the logged-in user to the
 * visitor account held in visitorState, carrying the session, the site, optional sinfo and adata,
 * and the fixed reason "active".
 */
package com.baidu.blink.msg.command;

import com.a.a.a.ProtoUtil;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkVisitorStatus;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.cg.CgTypes;
import com.baidu.protol.sess.SessBody;

public class ByeCommand extends BaseCommand {

	private String pbLog;
	private String sessionId;
	private String siteId;
	private String sinfo;
	private String adata;
	private BlkVisitorStatus visitorState;

	public ByeCommand(BlkVisitorStatus visitorState, String sinfo, String adata) {

		this.cmdType = BLinkCmdType.CMD_BYE;
		this.msgType = BLinkMsgType.MSG_REQUEST;
		this.sinfo = sinfo;
		this.adata = adata;
		this.visitorState = visitorState;
	}

	@Override
	public byte[] createCommandBody() {
		SessBody.MsgBody mb;
		byte[] bs = new byte[0];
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
			toUser.id = visitorState.getAccount().getUserName().getBytes();
			toUser.authtype = visitorState.getAccount().getAuthType();
			mb.to = toUser;
			mb.setTotype(1);

			if(this.visitorState != null) {
				mb.siteid = visitorState.getSiteId();
				mb.setSessionid(visitorState.getSessionId().getBytes());
			} else {
				byte[] sessId = sessionId.getBytes();
				mb.siteid = Long.parseLong(siteId);
				mb.setSessionid(sessId);
			}

			if (JudgementUtil.isNotEmpty(sinfo)) {
				mb.setSinfo(sinfo.getBytes());
			}

			if (JudgementUtil.isNotEmpty(adata)) {
				mb.setAdata(adata.getBytes());
			}

			mb.setReason("active".getBytes());
			mb.eid = user.getEid();
			mb.setPush(0);

			// The text dump is kept only when debug or socket logging is on. In that case toString
			// shows the header plus the message fields; otherwise it shows only the header.
			bs = ProtoUtil.toByteArray(mb);
			if (BlkLogUtil.DEBUG || BlkLogUtil.isMySocketLogSwitch()) {
				pbLog = mb.toString();
			}
		}
		return bs;
	}

	protected String createProtolBody() {
		return pbLog != null ? pbLog : super.createProtolBody();
	}
}
