/*
 * Builds a CMD_MONITOR session message from the logged-in agent to a visitor, carrying the session
 * id, the site id and optional sinfo and adata. The sender is read from AccountUtil when the body
 * is built, not when the command is constructed. If no user is logged in, createCommandBody
 * returns null instead of a body. pbLog holds the message text for createProtolBody only when
 * socket logging is on.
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

public class MonitorCommand extends BaseCommand {

	private static final String TAG  = MonitorCommand.class.getSimpleName();
	
	private BlkVisitorStatus visitorState;
	private String sessionId;
	private String sinfo;
	private String adata;
	
	private String pbLog;

	public MonitorCommand(BlkVisitorStatus visitorState, String sessionId, String sinfo, String adata) {
		cmdType = BLinkCmdType.CMD_MONITOR;
		msgType = BLinkMsgType.MSG_REQUEST;
		this.visitorState = visitorState;
		this.sessionId = sessionId;
		this.sinfo = sinfo;
		this.adata = adata;
	}

	@Override
	public byte[] createCommandBody() {
		byte[] binarySource = null;
		
		User me = AccountUtil.getInstance().getNowUser();
		if(me != null) {
			SessBody.MsgBody pbMonitor = new SessBody.MsgBody();
			
			CgTypes.User from = new CgTypes.User();
			// Concatenating with an empty string turns a null uid into the text "null" rather than
			// throwing.
			from.id = new String(""+me.getUid()).getBytes();
			from.authtype = me.getAuthType();
			pbMonitor.from = from;
			pbMonitor.fromtype = 0;
			
			CgTypes.User to = new CgTypes.User();
			to.id = visitorState.getAccount().getUserName().getBytes();
			to.authtype = visitorState.getAccount().getAuthType();
			pbMonitor.to = to;
			// The visitor recipient is marked with totype 1, while the sender keeps fromtype 0.
			pbMonitor.setTotype(1);
			
			pbMonitor.eid = me.getEid();
			pbMonitor.setSessionid(sessionId.getBytes());
			pbMonitor.siteid = visitorState.getSiteId();

			if(JudgementUtil.isNotEmpty(sinfo)) {
				pbMonitor.setSinfo(sinfo.getBytes());
			}
			if (JudgementUtil.isNotEmpty(adata)) {
				// If adata is JSON that contains the reason key, that value is copied into the
				// reason field. Parse errors are only logged, and the raw adata is attached either
				// way.
				try {
					JSONObject adataJson = new JSONObject(adata);
					if (adataJson.has(Constant.REASON_KEY)) {
						pbMonitor.setReason(adataJson.getString(Constant.REASON_KEY).getBytes());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				pbMonitor.setAdata(adata.getBytes());
			}

			binarySource = MessageNano.toByteArray(pbMonitor);
			if (BlkLogUtil.DEBUG || BlkLogUtil.isMySocketLogSwitch()) {
				pbLog = pbMonitor.toString();
			}
		}
		
		return binarySource;
	}
	
	@Override
	protected String createProtolBody() {
		return pbLog != null ? pbLog : super.createProtolBody();
	}
}
