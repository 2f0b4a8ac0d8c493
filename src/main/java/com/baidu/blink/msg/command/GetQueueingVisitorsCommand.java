/*
 * Builds a CMD_ACCEPT request as a SessBody.MsgBody sent from the logged-in user. Without a
 * visitorState it is addressed to the system account "sys" with reason "auto". With a visitorState
 * it is addressed to that visitor, in their session and site.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取排队客户列表
 *
 */
public class GetQueueingVisitorsCommand extends BaseCommand {

	private static final String TAG = GetQueueingVisitorsCommand.class.getSimpleName();
	private BlkVisitorStatus visitorState;
	private String sinfo;
	private String adata;
	private String pbLog;

	/**
	 * Runs the two-argument constructor first to set the command types and texts, then records the
	 * visitor.
	 */
	public GetQueueingVisitorsCommand(BlkVisitorStatus visitorState, String sinfo, String adata) {

		this(sinfo, adata);
		this.visitorState = visitorState;
	}

	public GetQueueingVisitorsCommand(String sinfo, String adata) {

		this.cmdType = BLinkCmdType.CMD_ACCEPT;
		this.msgType = BLinkMsgType.MSG_REQUEST;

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
			mb.eid = user.getEid();
			mb.setPush(0);

			// from
			CgTypes.User fromUser = new CgTypes.User();
			fromUser.id = ("" + user.getUid()).getBytes();
			fromUser.authtype = user.getAuthType();
			mb.from = fromUser;

			mb.fromtype = 0;

			// to
			if (visitorState == null) {
				CgTypes.User toUser = new CgTypes.User();
				toUser.id = "sys".getBytes();
				toUser.authtype = 4;
				mb.to = toUser;
				mb.setTotype(5);
				mb.siteid = 0;
				// reason
				mb.setReason("auto".getBytes());
			} else {
				CgTypes.User toUser = new CgTypes.User();
				toUser.id = visitorState.getAccount().getUserName().getBytes();
				toUser.authtype = visitorState.getAccount().getAuthType();
				mb.to = toUser;
				mb.setTotype(1);
				mb.setSessionid(visitorState.getSessionId().getBytes());
				mb.siteid = visitorState.getSiteId();
			}

			if (JudgementUtil.isNotEmpty(sinfo)) {
				mb.setSinfo(sinfo.getBytes());
			} else {
				// When no sinfo is given, a JSON object holding the user's nickname is sent in its
				// place, so every body built here has sinfo set.
				JSONObject o = new JSONObject();
				try {
					o.put("nickname", user.getNickname());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mb.setSinfo(o.toString().getBytes());
			}

			if (JudgementUtil.isNotEmpty(adata)) {
				mb.setAdata(adata.getBytes());
			}

			// Returns null, not an empty array, when nobody is logged in. The text dump is kept
			// only under debug or socket logging.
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
