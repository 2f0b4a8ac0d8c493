/*
 * Builds a CMD_GRP_GET_INFO request for one group's information. createCommandBody reads the
 * current user from AccountUtil, fills the sender's uid, auth type and eid plus the group id,
 * serializes the message, and keeps its text in log for createProtolBody.
 */
package com.baidu.blink.msg.command;

import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.protol.cg.CgTypes;
import com.baidu.protol.grp.OuterClassGrp;

/**
 * 获得群信息指令
 *
 */
public class GrpGetGrpInfoCommand extends BaseCommand {
	private static final String TAG = GrpGetGrpInfoCommand.class.getSimpleName();

	String gid;
	String log;

	public GrpGetGrpInfoCommand(String gid) {
		this.gid = gid;
		this.cmdType = BLinkCmdType.CMD_GRP_GET_INFO;
		this.msgType = BLinkMsgType.MSG_REQUEST;
	}

	/**
	 * 生成指令body数据
	 */
	@Override
	public byte[] createCommandBody() {
		OuterClassGrp.GetGrpInfo req = new OuterClassGrp.GetGrpInfo();
		CgTypes.User user = new CgTypes.User();
		// getNowUser must return a user here, since its uid is read right away without a null
		// check.
		User userModel = AccountUtil.getInstance().getNowUser();
		user.id = userModel.uid.getBytes();
		user.authtype = userModel.getAuthType();
		user.setEid(userModel.eid);
		req.user = user;
		req.getType = 0;
		// The group id is sent as the bytes of the string as given to the constructor; a null gid
		// throws here.
		req.gid = gid.getBytes(); // group id
		log = req.toString();
		return MessageNano.toByteArray(req);
	}

	@Override
	protected String createProtolBody() {
		return !TextUtils.isEmpty(log) ? log : super.createProtolBody();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
