/*
 * Builds the serialized CMD_AGT_LOGOUT request for a user, identified by uid, eid, auth type and
 * service type, and adds the session token when one is set. As in the other commands, the message
 * text is kept in pbLog for createProtolBody only when socket logging is enabled.
 */
package com.baidu.blink.msg.command;

import com.google.protobuf.nano.MessageNano;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.cg.CgTypes;
import com.baidu.protol.login_protocol.Login;

public class LogoutCommand extends BaseCommand{

	private String pbLog;
	private User user;
	
	public LogoutCommand(User user) {
		cmdType = BLinkCmdType.CMD_AGT_LOGOUT;
		msgType = BLinkMsgType.MSG_REQUEST;
		this.user = user;
		userId = user.getEid();
	}

	@Override
	public byte[] createCommandBody() {
		User u = user;
		String uid =u.uid;
		int eid = u.getEid();

		// Unlike the login path, there is no fallback to the eid here; the uid is turned into text
		// as it is.
		String userID = String.valueOf(uid);

		Login.logout pblogout = new Login.logout();

		CgTypes.User user = new CgTypes.User();
		user.id = userID.getBytes();
		user.authtype = u.getAuthType();
		pblogout.user = user;
		pblogout.eid = eid;
		pblogout.device = 1;
		pblogout.role = 0;
		
		pblogout.setServicetype(u.getServeType());
		// The token is optional; without one, the field stays unset in the message.
		if(u.getToken() != null)
			pblogout.setToken(u.getToken().getBytes());
		
		pblogout.mac = new byte[][]{"8C-70-5A-F4-B9-FC".getBytes()};
		pblogout.ip = new byte[][]{"172.22.179.160".getBytes()};
		pblogout.setPublicip("".getBytes());
		byte[] binarySource = MessageNano.toByteArray(pblogout);
		
		if (BlkLogUtil.DEBUG || BlkLogUtil.isMySocketLogSwitch()) {
			// 组装PB请求日志
			pbLog = pblogout.toString();
		}
		return binarySource;
	}

	@Override
	protected String createProtolBody() {
		return pbLog != null ? pbLog : super.createProtolBody();
	}
}
