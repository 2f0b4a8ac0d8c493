/*
 * Builds a CMD_JOIN session message from the current user to the account of the target
 * BlkCsrStatus, using the visitor's session id and site id. Join action, join right and push are
 * fixed at 0, and the join type is copied when it is 0 or 1. sinfo and adata follow the same rules
 * as the insert command, and null is returned when there is no current user.
 */
package com.baidu.blink.msg.command;

import com.google.protobuf.nano.MessageNano;
import com.baidu.blink.application.Constant;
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

/**
 * JOIN Command
 */
public class JoinCommand extends BaseCommand {
	private static final String TAG = JoinCommand.class.getSimpleName();
	private BlkCsrStatus targetCsr;
	private BlkVisitorStatus visitorStatus;
	private String sinfo;
	private String adata;
	private int joinType;
	private String pbLog;

	public JoinCommand(BlkCsrStatus targetCsr, BlkVisitorStatus visitorStatus,
			int joinType, String sinfo, String adata) {
		this.cmdType = BLinkCmdType.CMD_JOIN;
		this.msgType = BLinkMsgType.MSG_REQUEST;
		this.visitorStatus = visitorStatus;
		this.targetCsr = targetCsr;
		this.joinType = joinType;
		this.sinfo = sinfo;
		this.adata = adata;
	}

	@Override
	public byte[] createCommandBody() {
		byte[] result = null;
		User nowUser = AccountUtil.getInstance().getNowUser();
		if (nowUser != null) {
			// create body
			SessBody.MsgBody pb = new SessBody.MsgBody();
			// create body info
			CgTypes.User from = new CgTypes.User();
			// Appending "" turns a null uid into the text "null" instead of throwing.
			from.id = (nowUser.getUid() + "").getBytes();
			from.authtype = nowUser.getAuthType();
			pb.from = from;
			pb.fromtype = 0;

			CgTypes.User to = new CgTypes.User();
			to.id = targetCsr.getAccount().getUserName().getBytes();
			to.authtype = targetCsr.getAccount().getAuthType();

			pb.to = to;
			// The target here is the account from targetCsr, marked with totype 0.
			pb.setTotype(0);
			pb.eid = nowUser.getEid();
			// visitorStatus and its session id must be non-null, as getBytes is called directly.
			pb.setSessionid(visitorStatus.getSessionId().getBytes());
			pb.siteid = visitorStatus.getSiteId();
			// 设置joinAction,目前都为0
			pb.setJoinAction(0);
			// 设置joinRight,目前都为0
			pb.setJoinRight(0);
			// 设置JoinType
			if (joinType == 0) {
				pb.setJoinType(0);
			} else if (joinType == 1) {
				pb.setJoinType(1);
			}
			if (JudgementUtil.isNotEmpty(sinfo)) {
				pb.setSinfo(sinfo.getBytes());
			}
			// If adata parses as JSON with the reason key, that string is sent as reason too;
			// parse errors are printed and ignored, and adata itself is always sent when
			// non-empty.
			if (JudgementUtil.isNotEmpty(adata)) {
				String myReason = null;
				try {
					JSONObject object = new JSONObject(adata);
					if (object.has(Constant.REASON_KEY)) {
						myReason = object.getString(Constant.REASON_KEY);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (null != myReason) {
					pb.setReason(myReason.getBytes());
				}
				pb.setAdata(adata.getBytes());
			}
			pb.setPush(0);
			result = MessageNano.toByteArray(pb);
			// pbLog stays null unless debug or socket logging is on, in which case
			// createProtolBody returns the message text.
			if (BlkLogUtil.DEBUG || BlkLogUtil.isMySocketLogSwitch()) {
				pbLog = pb.toString();
			}
		}
		return result;
	}

	@Override
	protected String createProtolBody() {
		return pbLog != null ? pbLog : super.createProtolBody();
	}
}
