/*
 * Builds a CMD_INSERT session message from the current user to a visitor's account, with the
 * enterprise id, session id and site id. Non-empty sinfo is sent as is; non-empty adata is sent
 * whole, and if it is JSON holding the reason key that value also goes in the reason field.
 * Without a current user no body is built and null is returned.
 */
package com.baidu.blink.msg.command;

import com.google.protobuf.nano.MessageNano;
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

/**
 * INSERT Command
 */
public class InsertCommand extends BaseCommand {
	private static final String TAG = InsertCommand.class.getSimpleName();
	private BlkVisitorStatus visitorState;
	private String sessionId;
	private String sinfo;
	private String adata;
	private String pbLog;

	public InsertCommand(BlkVisitorStatus visitorState, String sessionId,
			String sinfo, String adata) {
		this.cmdType = BLinkCmdType.CMD_INSERT;
		this.msgType = BLinkMsgType.MSG_REQUEST;

		this.visitorState = visitorState;
		this.sessionId = sessionId;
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
			to.id = visitorState.getAccount().getUserName().getBytes();
			to.authtype = visitorState.getAccount().getAuthType();
			pb.to = to;
			// The target is the visitor account, marked with totype 1.
			pb.setTotype(1);
			pb.eid = nowUser.getEid();
			// sessionId must be non-null, as getBytes is called on it directly.
			pb.setSessionid(sessionId.getBytes());
			pb.siteid = visitorState.getSiteId();
			if (JudgementUtil.isNotEmpty(sinfo)) {
				pb.setSinfo(sinfo.getBytes());
			}
			if (JudgementUtil.isNotEmpty(adata)) {
				// Parse errors are printed and ignored, so non-JSON adata is still sent as adata,
				// just without a reason; e.g. adata {"k":1} without the reason key sets no reason
				// either.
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

			result = MessageNano.toByteArray(pb);
			// pbLog is kept only when logging is on; otherwise createProtolBody returns the base
			// text.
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
