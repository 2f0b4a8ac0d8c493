/*
 * Builds the CMD_AGT_HEARTBEAT request for the last stored user: its uid and auth type, its eid,
 * device code 1, and its token when present, serialized to protobuf bytes.
 */
package com.baidu.blink.msg.command;

import com.google.protobuf.nano.MessageNano;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.protol.cg.CgTypes;
import com.baidu.protol.login_protocol.Login;

/**
 * HeartBeat Command
 */
public class HeartBeatCommand extends BaseCommand {

	public HeartBeatCommand(){
		this.msgType = BLinkMsgType.MSG_REQUEST;
		this.cmdType = BLinkCmdType.CMD_AGT_HEARTBEAT;
	}
	
	private String pbLog;

	@Override
	public byte[] createCommandBody() {
		// 1 create account information
		User user = AccountUtil.getInstance()
				.getLastUser();
		// 2 create pb body
		Login.agt_heartbeat heartBeat = new Login.agt_heartbeat();
		// create user
		CgTypes.User pbUser = new CgTypes.User();
		pbUser.id = user.getUid().getBytes();
		pbUser.authtype = user.getAuthType();
		heartBeat.user = pbUser;
		// create eid
		heartBeat.eid = user.getEid();
		// create device
		heartBeat.device = 1;
		// create token
		if (null != user.getToken()) {
			heartBeat.setToken(user.getToken().getBytes());
		}

		byte[] result = MessageNano.toByteArray(heartBeat);
		return result;
	}

	@Override
	protected String createProtolBody() {
		return pbLog != null ? pbLog : super.createProtolBody();
	}
}
