/*
 * Builds the request that hands a visitor's session to another csr. It matches the takeover
 * command, with two differences: the default sinfo carries the target csr's nickname rather than
 * the sender's, and a reason found in adata is copied into its own field. createCommandBody
 * returns null when no user is signed in. Otherwise it serializes the body and, with debug or
 * socket logging on, stores its text for createProtolBody.
 */
package com.baidu.blink.msg.command;

import com.a.a.a.ProtoUtil;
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

public class TransferCommand extends BaseCommand {

	private final static String TAG = TransferCommand.class.getSimpleName();

	private BlkCsrStatus blkCsr;

	private String pbLog = null;
	private String sinfo;
	private String adata;

	private BlkVisitorStatus visitorState;

	/**
	 * 转移会话的command
	 *
	 * @param blkCsr
	 *            所要操作的blkCsr
	 * @param sinfo
	 * @param adata
	 */
	public TransferCommand(BlkVisitorStatus visitorState, BlkCsrStatus blkCsr,
			String sinfo, String adata) {
		super();
		this.cmdType = BLinkCmdType.CMD_TRANSFER;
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
		// Without a current user nothing is built and null is returned, leaving pbLog null as
		// well.
		if (myUser != null) {
			SessBody.MsgBody body = new SessBody.MsgBody();
			body.eid = myUser.getEid();
			body.setPush(0);
			CgTypes.User fromUser = new CgTypes.User();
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

			body.setSessionid(visitorState.getSessionId().getBytes());
			body.siteid = visitorState.getSiteId();
			if (JudgementUtil.isNotEmpty(sinfo)) {
				body.setSinfo(sinfo.getBytes());
			} else {
				// When no sinfo is given it becomes a JSON object holding the target csr's
				// nickname, e.g. {"nickname":"csr2"}.
				JSONObject jo = new JSONObject();
				try {
					jo.put("nickname", blkCsr.getNickname());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				body.setSinfo(jo.toString().getBytes());
			}
			if (JudgementUtil.isNotEmpty(adata)) {
				// If adata parses as JSON and has REASON_KEY, that value also goes into the reason
				// field. A parse failure is printed and only the reason is lost, since adata is
				// attached raw either way.
				try {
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
