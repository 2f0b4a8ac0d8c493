/*
 * Builds the CMD_GET_OFFLINE_CNT request that asks for the logged-in user's offline message
 * counts, using a type value chosen at construction. The user is looked up when the body is
 * created. The message text is kept in pbLog for createProtolBody when socket logging is enabled.
 */
package com.baidu.blink.msg.command;

import com.google.protobuf.nano.MessageNano;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.cg.CgTypes;
import com.baidu.protol.offline_protocol.Offline;

public class OfflineCountCommand extends BaseCommand {

	private static final String TAG = OfflineCountCommand.class.getSimpleName();

	/**
	 * Stays 1 when the no-argument constructor is used.
	 */
	private int type = 1;
	private String pbLog;

	public OfflineCountCommand() {
		cmdType = BLinkCmdType.CMD_GET_OFFLINE_CNT;
		msgType = BLinkMsgType.MSG_REQUEST;
	}

	public OfflineCountCommand(int type) {
		cmdType = BLinkCmdType.CMD_GET_OFFLINE_CNT;
		msgType = BLinkMsgType.MSG_REQUEST;
		this.type = type;
	}
	
	@Override
	public byte[] createCommandBody() {
		// A logged-in user is required; with none, me.getEid() throws a NullPointerException.
		User me = AccountUtil.getInstance().getNowUser();

		Offline.get_offline_count pbOfflineCount = new Offline.get_offline_count();
		pbOfflineCount.eid = me.getEid();
		pbOfflineCount.role = 0;

		CgTypes.User user = new CgTypes.User();
		user.id = me.getUid().getBytes();
		user.authtype = me.getAuthType();
		pbOfflineCount.user = user;
		pbOfflineCount.setType(type);

		byte[] binarySource = MessageNano.toByteArray(pbOfflineCount);
		if (BlkLogUtil.DEBUG || BlkLogUtil.isMySocketLogSwitch()) {
			pbLog = pbOfflineCount.toString();
		}
		
		return binarySource;
	}

	@Override
	protected String createProtolBody() {
		return pbLog != null ? pbLog : super.createProtolBody();
	}
}
